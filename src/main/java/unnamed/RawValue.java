/*
 * Wraps a value for JSON output. If the value can serialize itself, the work is delegated to it;
 * otherwise it is written as raw text, through g1 for a SerializableString or h1 with
 * String.valueOf for anything else. The constructor takes a String, but the public field can hold
 * any object.
 */
package unnamed;

import java.io.IOException;

public class RawValue implements JsonSerializable {
    public Object value;

    public RawValue(String value) {
        this.value = value;
    }

    @Override
    public void serialize(JsonGenerator g, SerializerProvider2 provider) throws IOException {Object value = this.value;
        if (value instanceof JsonSerializable) {
            ((JsonSerializable) value).serialize(g, provider);
        } else {
            // Any value that is not JsonSerializable, null included, goes out as raw text.
            writeRawValue(g);
        }
    }

    @Override
    public void serializeWithType(JsonGenerator g, SerializerProvider2 ctxt, TypeSerializer typeSer)
            throws IOException {Object value = this.value;
        if (value instanceof JsonSerializable) {
            ((JsonSerializable) value).serializeWithType(g, ctxt, typeSer);
        } else {
            // Typed output writes a plain value only when it is a SerializableString; any other
            // value, including the String from the constructor, writes nothing here.
            if (value instanceof SerializableString) {
                serialize(g, ctxt);
            }
        }
    }

    public void writeRawValue(JsonGenerator g) throws IOException {Object value = this.value;
        if (value instanceof SerializableString) {
            g.g1((SerializableString) value);
        } else {
            // String.valueOf turns a null value into the text "null".
            g.h1(String.valueOf(value));
        }
    }

    public void writeValue(JsonGenerator g) throws IOException {Object value = this.value;
        if (value instanceof JsonSerializable) {
            // Here a self-serializing value goes through the generator's writeObject instead of
            // its own serialize.
            g.writeObject(value);
        } else {
            writeRawValue(g);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RawValue)) {
            return false;
        }
        RawValue other = (RawValue) o;
        final Object value = this.value;
        final Object nestedOther = other.value;
        // Covers the same instance and both-null; otherwise the value's own equals decides.
        if (value == nestedOther) {
            return true;
        }
        return (value != null) && value.equals(nestedOther);
    }

    @Override
    public int hashCode() {
        // Null hashes to 0, consistent with equals treating two null values as equal.
        return (value == null) ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        // Names only the value's type, never its contents.
        return String.format("[RawValue of type %s]", ExceptionWrapper.typeName(value));
    }
}
