/*
 * Always throws IllegalArgumentException whose message is the prefix followed by the string forms
 * of the three values, joined with no separators.
 */
package unnamed;

public final class ArgumentErrorUtils {
    public static void throwIllegalArgument(String prefix, Object first, Object second, Object third) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(first);
        sb.append(second);
        sb.append(third);
        throw new IllegalArgumentException(sb.toString());
    }
}
