/*
 * Always throws FormatException whose message joins str, the char for code i, obj and i2, closed
 * by ").".
 */
package unnamed;

public final class FormatErrors {
    public static void throwFormatError(String str, int i, Object obj, int i2) throws FormatException {
        throw new FormatException(new StringBuilder(str).append(String.valueOf((char) i)).append(obj).append(i2).append(").").toString());
    }
}
