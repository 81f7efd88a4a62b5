/*
 * fail always throws IllegalArgumentException with String.valueOf(key) as the message, so a null
 * key reads "null".
 */
package unnamed;

public final class ArgumentChecks {
    public static void fail(Object key) {
        throw new IllegalArgumentException(String.valueOf(key));
    }
}
