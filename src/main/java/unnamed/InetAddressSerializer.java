/*
 * Writes an InetAddress as a JSON string, either as its textual host address or as the host name
 * taken from toString. createContextual switches to the address form when the property's format
 * shape is numeric or ARRAY. serializeWithType wraps the same string between the type serializer's
 * prefix and suffix.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;

public class InetAddressSerializer
        extends StdSerializer<InetAddress>
        implements ContextualSerializer {
    /**
     * If true, will output textual host address; if false, "toString".
     */
    public final boolean useHostAddress;

    public InetAddressSerializer() {
        this(false);
    }

    /**
     * @param disableHostLookup If true, only outputs textual host address; if
     *                          false, uses "toString".
     */
    public InetAddressSerializer(boolean disableHostLookup) {
        super(InetAddress.class);
        useHostAddress = disableHostLookup;
    }

    @Override
    public void serialize(InetAddress value, JsonGenerator gen, SerializerProvider2 provider) throws IOException {
        String str;
        if (useHostAddress) {
            str = value.getHostAddress();
        } else {
            str = value.toString().trim();
            int ix = str.indexOf('/');
            if (ix >= 0) {
                if (ix == 0) { // missing host name; use address
                    str = str.substring(1);
                } else { // otherwise, skip addr
                    str = str.substring(0, ix);
                }
            }
        }
        gen.writeString(str);
    }

    @Override
    public void serializeWithType(InetAddress value, JsonGenerator gen, SerializerProvider2 provider, TypeSerializer typeSer)
            throws IOException {
        // The type id is written around a string token, matching what serialize emits.
        WritableTypeId typeId = typeSer.typeId(value, InetAddress.class, JsonToken2.VALUE_STRING);
        typeId = typeSer.writeTypePrefix(gen, typeId);
        serialize(value, gen, provider);
        typeSer.writeTypeSuffix(gen, typeId);
    }

    @Override
    public ValueSerializer<?> createContextual(SerializerProvider2 provider, JavaTypeRef property)
            throws InvalidValueException {
        // Starts from the toString form, so a property with no format override, or with another
        // shape, resolves to false.
        boolean useHostAddress = false;

        final FormatSettings.Value format = findFormatOverrides(provider, property, handledType());
        if (format != null) {
            final FormatSettings.Shape shape = format.getShape();
            if (shape.isNumeric() || (shape == FormatSettings.Shape.ARRAY)) {
                useHostAddress = true;
            }
        }
        // Reuses this instance when the chosen mode already matches, instead of creating a new
        // serializer for each property.
        if (useHostAddress == this.useHostAddress) {
            return this;
        }
        return new InetAddressSerializer(useHostAddress);
    }
}
