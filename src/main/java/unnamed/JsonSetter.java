/*
 * Runtime annotation that sets how incoming nulls are handled, both for a property and for the
 * elements of its container. The nested JsonSetterValue turns an annotation, or a pair of modes,
 * into an immutable value. The DEFAULT/DEFAULT pair always maps onto the shared EMPTY instance, so
 * defaults compare and deserialize to one object.
 */
package unnamed;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation that is used to configure exact semantics for handling of
 * incoming <code>null</code> values; both Object property values and
 * Array (and <code>java.util.Collection</code>) element values.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.ANNOTATION_TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
public @interface JsonSetter
{
    /**
     * Optional name of the property.
     */
    String value() default "";

    /**
     * Definition of how JSON nulls for Object properties are handled.
     */
    NullValueMode nulls() default NullValueMode.DEFAULT;

    /**
     * Definition of how JSON nulls for Array elements are handled.
     */
    NullValueMode contentNulls() default NullValueMode.DEFAULT;

    /**
     * Helper value class for simplifying processing.
     */
    public static class JsonSetterValue
        implements Serializable
    {
        private static final long serialVersionUID = 1L;

        /**
         * Shared instance for the DEFAULT/DEFAULT pair; create, from, empty and readResolve return
         * it.
         */
        public final static JsonSetterValue EMPTY = new JsonSetterValue(
                NullValueMode.DEFAULT, NullValueMode.DEFAULT);

        public final NullValueMode valueNulls;

        public final NullValueMode contentNulls;

        public JsonSetterValue(NullValueMode vn, NullValueMode cn)
        {
            valueNulls = vn;
            contentNulls = cn;
        }

        /**
         * True only when both modes are DEFAULT.
         */
        public static boolean isDefault(NullValueMode vn, NullValueMode cn) {
            return (vn == NullValueMode.DEFAULT)
                    && (cn == NullValueMode.DEFAULT);
        }

        public static JsonSetterValue create(NullValueMode vn,
                NullValueMode cn) {
            // A null mode counts as DEFAULT, so create(null, null) returns EMPTY and not a new
            // object.
            if (vn == null) {
                vn = NullValueMode.DEFAULT;
            }
            if (cn == null) {
                cn = NullValueMode.DEFAULT;
            }
            if (isDefault(vn, cn)) {
                return EMPTY;
            }
            return new JsonSetterValue(vn, cn);
        }

        /**
         * Accessor for default instance
         */
        public static JsonSetterValue empty() {
            return EMPTY;
        }

        /**
         * A missing annotation gives EMPTY; otherwise the annotation's nulls and contentNulls go
         * through create, which also normalizes them.
         */
        public static JsonSetterValue from(JsonSetter src) {
            if (src == null) {
                return EMPTY;
            }
            return create(src.nulls(), src.contentNulls());
        }
        
        @Override
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (o == null) {
                return false;
            }
            // Requires an exact class match, so a subclass instance never equals this one, even
            // with the same modes.
            if (o.getClass() == getClass()) {
                JsonSetterValue other = (JsonSetterValue) o;
                return (other.valueNulls == valueNulls)
                        && (other.contentNulls == contentNulls);
            }
            return false;
        }

        public NullValueMode getContentNulls() {
            return contentNulls;
        }

        /**
         * DEFAULT maps to null here, so callers can tell "not set" apart from an explicit mode.
         */
        public NullValueMode getContentNullsOrNull() {
            return (contentNulls == NullValueMode.DEFAULT) ? null
                    : contentNulls;
        }

        @Override
        public int hashCode() {
            // Packs both ordinals into one int. For example, a valueNulls ordinal of 1 and a
            // contentNulls ordinal of 2 give 1 + (2 << 2) = 9.
            return valueNulls.ordinal() + (contentNulls.ordinal() << 2);
        }

        /**
         * Same mapping as getContentNullsOrNull, applied to valueNulls.
         */
        public NullValueMode getValueNullsOrNull() {
            return (valueNulls == NullValueMode.DEFAULT) ? null
                    : valueNulls;
        }

        /**
         * Replaces a deserialized default combination with the shared {@link #EMPTY} instance.
         */
        public Object readResolve()
        {
            if (isDefault(valueNulls, contentNulls)) {
                return EMPTY;
            }
            return this;
        }

        @Override
        public String toString()
        {
             return String.format("JsonSetter.Value(valueNulls=%s,contentNulls=%s)",
                        valueNulls, contentNulls);
        }
    }
}
