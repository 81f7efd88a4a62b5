/*
 * Always throws IllegalStateException whose message is the prefix followed directly by the int
 * value.
 */
package unnamed;

public final class StateErrorUtils {
    public static void throwIllegalState(String prefix, int value) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        throw new IllegalStateException(sb.toString());
    }
}
