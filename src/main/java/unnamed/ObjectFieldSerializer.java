/*
 * Property that always supplies one fixed object, held in target, instead of reading input.
 * writeField asks resolveValue for the value. resolveValue hands target, this property and the
 * object being filled to u34.J, and writeField then stores the result on that object through
 * member.
 */
package unnamed;

import java.io.IOException;


public class ObjectFieldSerializer extends JavaTypeRef.Base {

    private static final long serialVersionUID = 1L;
    public final Object target;

    public ObjectFieldSerializer (PropertyKey factory, PropertyNameMap name, MemberAccessor annotations, Object mutator) {
        super(factory, name, null, annotations, PropertyInfo.DEFAULT);
        target = mutator;
    }

    public Object resolveValue(u34 p, Object intoValue) throws InvalidValueException {
        return p.J(target, this, intoValue);
    }

    public void writeField(u34 p, Object intoPojo) throws IOException
    {
        member.setValue(intoPojo, resolveValue(p, intoPojo));
    }

}
