/*
 * Holds what is needed to read one property: a name map config, a type binding, a value filter, a
 * null handler, a value deserializer and a type deserializer, all set once at construction.
 * hasValue and hasEmptyFilter delegate to the filter. deserialize passes the parser and state
 * straight to the value deserializer and returns its result.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;

public class PropertyDeserializer
    implements Serializable
{
    private static final long serialVersionUID = 1L;

    public final PropertyNameMap config;

    public final TypeBindingInfo typeBinding;

    public final ValueFilter<?> valueFilter;

    public final NullHandler nullProvider;

    public final Holder<Object> valueDeserializer;

    public final DeserializerBase typeDeserializer;

    public PropertyDeserializer(PropertyNameMap cfg, TypeBindingInfo type,
            ValueFilter<?> valueFilter,
            Holder<?> valueDeser, DeserializerBase typeDeser,
            NullHandler nullProvider)
    {
        config = cfg;
        typeBinding = type;
        this.valueFilter = valueFilter;
        this.nullProvider = nullProvider;
        // This unchecked cast lets any Holder be stored and its output returned as Object. The
        // generic type is not checked at runtime.
        valueDeserializer = (Holder<Object>)valueDeser;
        typeDeserializer = typeDeser;
    }

    /**
     * Factory method for constructing instances of this class.
     */
    public static PropertyDeserializer create(PropertyNameMap config, TypeBindingInfo bindings,
            ValueFilter<?> valueFilter, Holder<?> valueDeser,
            DeserializerBase typeDeser, NullHandler nullProvider)
    {
        return new PropertyDeserializer(config, bindings,
                valueFilter, valueDeser, typeDeser, nullProvider);
    }

    public Holder<Object> getValueDeserializer() { return valueDeserializer; }

    public PropertyNameMap getConfig() { return config; }

    public boolean hasValue(String propertyName, TokenParser p) {
        // Delegates to the filter, so a null filter makes this throw NullPointerException.
        return valueFilter.matches(propertyName, p);
    }

    public boolean hasEmptyFilter() {
        return valueFilter.isEmpty();
    }

    /**
     * Any IOException from the value deserializer propagates unchanged.
     */
    public Object deserialize(TokenParser p, DeserializationState ctxt) throws IOException {
        return valueDeserializer.deserialize(p, ctxt);
    }
}
