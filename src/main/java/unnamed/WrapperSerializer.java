/*
 * Lets each SerializableValue write its own JSON, with or without type information. Only
 * SerializableValue.Base values can report themselves as empty. One shared INSTANCE is provided.
 */
package unnamed;

import java.io.IOException;

/**
 * Serializer that lets {@link SerializableValue} instances write themselves.
 */
@JsonSerializable
public class WrapperSerializer extends BaseSerializer<SerializableValue>
{
    public static final WrapperSerializer INSTANCE = new WrapperSerializer();
    
    public WrapperSerializer() { super(SerializableValue.class); }

    @Override
    public void acceptJsonFormatVisitor(FormatVisitor visitor, PropertyNameMap typeHint)
            throws InvalidValueException {
        // The format visitor is given only the type hint and no further structure.
        visitor.acceptType(typeHint);
    }
    
    @Override
    public boolean isEmpty(SerializerProvider provider, SerializableValue value) {
        // Values that do not extend SerializableValue.Base always report not empty.
        if (value instanceof SerializableValue.Base) {
            return ((SerializableValue.Base)value).isEmpty(provider);
        }
        return false;
    }
    
    @Override
    public void serialize(SerializableValue wrapper, JsonGenerator g, SerializerProvider provider)
        throws IOException {
        wrapper.serialize(g, provider);
    }

    @Override
    public final void serializeWithType(SerializableValue wrapper, JsonGenerator g, SerializerProvider provider,
            TypeSerializer typeSer)
        throws IOException {
        // Declared final, so subclasses cannot change how typed output is produced; the value
        // writes its own type information.
        wrapper.serializeWithType(g, provider, typeSer);
    }
}
