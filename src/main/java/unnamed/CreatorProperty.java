/*
 * Deserializes a property by building its value with a constructor that takes the enclosing
 * instance, letting the value deserializer fill that value, then setting it on the instance. The
 * constructor is transient and is rebuilt from the serializable CreatorDescriptor: writeReplace
 * adds a descriptor before Java serialization, and readResolve recreates the constructor from it
 * afterwards.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Constructor;

/**
 * Property whose value is created through a constructor that takes the
 * instance being deserialized, and is then filled in by the value deserializer.
 */
public final class CreatorProperty
        extends DeserializerBase.ValueDeserializerBase {
    private static final long serialVersionUID = 1L;

    public CreatorDescriptor creator;

    public final transient Constructor<?> constructor;

    public CreatorProperty(DeserializerBase src, CreatorDescriptor creator) {
        super(src);
        this.creator = creator;
        // A null creator and a creator with no constructor both reach the failure branch.
        this.constructor = (creator == null) ? null : creator.getConstructor();
        if (this.constructor == null) {
            ArgumentChecks2.fail("Missing constructor (broken JDK (de)serialization?)");
            throw null;
        }

    }

    public
    CreatorProperty(DeserializerBase src, Constructor<?> ctor) {
        super(src);
        this.constructor = ctor;
    }

    @Override
    public DeserializerBase withValueDeserializer(DeserializerBase deser) {
        // Returns itself when the deserializer is unchanged. Otherwise the copy keeps only the
        // constructor, leaving creator null until writeReplace supplies one.
        if (delegate == deser) return this;
        return new CreatorProperty(deser, constructor);
    }

    @Override
    public void deserializeAndSet(JsonParser p, DeserializationContext ctxt,
                                  Object instance)
            throws IOException {
        Object value;

        // A JSON null skips construction and uses the deserializer's null value. A type
        // deserializer also bypasses the constructor.
        if (p.currentToken() == JsonToken2.VALUE_NULL) {
            value = valueDeserializer.getNullValue(ctxt);
        } else if (typeDeserializer != null) {
            value = valueDeserializer.deserializeWithType(p, ctxt, typeDeserializer);
        } else {
            try {
                // The instance being deserialized is the constructor's only argument.
                value = constructor.newInstance(instance);

            } catch (Exception e2) {
                value = null;
                ExceptionWrapper.rethrow(e2, String.format("Failed to instantiate class %s, problem: %s",
                        constructor.getDeclaringClass().getName(), e2.getMessage()));
            }
            valueDeserializer.deserialize(p, ctxt, value);
        }

        set(instance, value);
    }

    @Override
    public Object deserializeSetAndReturn(JsonParser p, DeserializationContext ctxt, Object instance)
            throws IOException {

        // Uses deserialize rather than the constructor path of deserializeAndSet.
        return setAndReturn(instance, deserialize(p, ctxt));
    }

    public Object readResolve() {
        return new CreatorProperty(this, creator);
    }

    public Object writeReplace() {
        if (creator == null) {
            return new CreatorProperty(this, new CreatorDescriptor(null, constructor, null, null));
        }
        return this;
    }
}
