/*
 * Singleton JSON node for an absent value: it has no text, serializes as null and compares equal
 * only to itself.
 */
package unnamed;

import java.io.IOException;

public final class MissingNode extends BaseNode {
    private static final long serialVersionUID = 1L;

    public static final MissingNode instance = new MissingNode();

    public static MissingNode getInstance() {
        return instance;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity equality is enough because readResolve stops deserialization from producing a
        // second instance.
        return obj == this;
    }

    @Override
    public String asText() {
        return "";
    }

    @Override
    public int hashCode() {
        // The hash is the MISSING ordinal, a constant that fits the single instance.
        return NodeType.MISSING.ordinal();
    }

    @Override
    public NodeType getNodeType() {
        return NodeType.MISSING;
    }

    @Override
    public JsonToken2 asToken() {
        return JsonToken2.NOT_AVAILABLE;
    }

    @Override
    public final void serialize(JsonGenerator jsonGenerator, SerializerProvider2 serializerProvider2) throws IOException {
        // Writing null keeps the output valid JSON where the node appears.
        jsonGenerator.writeNull();
    }

    @Override
    public void serializeWithType(JsonGenerator jsonGenerator, SerializerProvider2 serializerProvider2, TypeSerializer typeSerializer) throws IOException {
        jsonGenerator.writeNull();
    }

    @Override
    public String toString() {
        return "";
    }

    /**
     * Returns the shared instance so that deserialized copies collapse into it.
     */
    public Object readResolve() {
        return instance;
    }
}
