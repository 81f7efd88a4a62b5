/*
 * Typed-value handler whose type id is kept in an external property next to the value.
 * getInclusion reports EXTERNAL_PROPERTY and usesExternalId returns true.
 */
package unnamed;

public class ExternalTypeBeanProperty extends BaseTypedProperty
{

    private static final long serialVersionUID = 1L;

    public ExternalTypeBeanProperty(PropertyNameMap propName, AnnotatedMember member, String typeName, boolean isContainer, PropertyNameMap inclName)
    {
        super(propName, member, typeName, isContainer, inclName);
    }

    @Override
    public TypedValueDeserializer withTypeRef(JavaTypeRef newName) {
        // If the type reference is the same object, this instance is returned unchanged. A
        // different one produces a copy in which only the type is replaced.
        if (newName == typeRef) {
            return this;
        }
        return new ExternalTypeBeanProperty(this, newName);
    }

    @Override
    public TypeInfo.Inclusion getInclusion() {
        return TypeInfo.Inclusion.EXTERNAL_PROPERTY;
    }

    @Override
    public boolean usesExternalId() {
        return true;
    }

    public ExternalTypeBeanProperty(ExternalTypeBeanProperty base, JavaTypeRef newName)
    {
        super(base, newName);
    }
}
