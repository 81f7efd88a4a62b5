/*
 * Serialization contract with a deprecated three-argument serialize and a serializeWithType that
 * takes the value, a ur7 and a type serializer.
 */
package unnamed;

public interface ValueSerializer2
{
    @Deprecated
    abstract void serialize(PropertyEmitter jp, xw9 ctxt, SerializerProvider2 visitor) throws InvalidValueException;
    public void serializeWithType(Object value, ur7 gen,
            SerializerProvider2 serializers, PropertyEmitter typeSer)
        throws Exception
    ;
}
