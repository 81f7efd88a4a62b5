/*
 * A deserializer that never yields a value: every deserialize call rethrows the
 * NoClassDefFoundError given at construction, whatever the parser holds.
 */
package unnamed;

import java.io.IOException;

public class ErrorDeserializer extends ValueDeserializer<Object> {
    public final Error error;

    public ErrorDeserializer(NoClassDefFoundError error) {
        super();
        this.error = error;
    }

    @Override
    public Object deserialize(JsonParser2  p, DeserializationContext e) throws IOException {
        throw this.error;
    }
}
