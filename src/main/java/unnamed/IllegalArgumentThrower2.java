/*
 * Always throws an IllegalArgumentException whose message is the prefix followed by the four
 * values' string forms, with nothing placed between them.
 */
package unnamed;

public final class IllegalArgumentThrower2 {
    public static void throwWithMessage(String prefix, Object first, Object second, Object third, Object fourth) {
        StringBuilder b = new StringBuilder(prefix);
        b.append(first);
        b.append(second);
        b.append(third);
        b.append(fourth);
        throw new IllegalArgumentException(b.toString());
    }
}
