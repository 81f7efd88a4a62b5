/*
 * Immutable attribute value that is either a string or a long, created through ofString or ofLong,
 * which delegate to the nested factories. Both factories reject null through checkNotNull, using
 * the names "stringValue" and "longValue".
 */
package unnamed;

import javax.annotation.concurrent.Immutable;

@Immutable
public abstract class Value {

    @Immutable
    public static abstract class LongValue extends Value {
        public abstract Long getValue();

        public static Value create(Long value) {
            return new LongValueImpl(Preconditions2.checkNotNull(value, "longValue"));
        }
    }

    @Immutable
    public static abstract class StringValue extends Value {
        public abstract String getValue();

        public static Value create(String value) {
            return new StringAttributeValue(Preconditions2.checkNotNull(value, "stringValue"));
        }
    }

    public static Value ofString(String value) {
        return StringValue.create(value);
    }

    public static Value ofLong(long value) {
        // The long is autoboxed, so this path never passes null to checkNotNull.
        return LongValue.create(value);
    }
}
