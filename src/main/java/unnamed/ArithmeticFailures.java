/*
 * Throws an ArithmeticException whose message is prefix, lhs and rhs joined with no separators.
 */
package unnamed;

public final class ArithmeticFailures {

    public static void throwArithmetic(String prefix, long lhs, Object rhs) {
        throw new ArithmeticException(new StringBuilder(prefix)
                .append(lhs)
                .append(rhs)
                .toString());
    }
}
