/*
 * Throws StringIndexOutOfBoundsException with prefix then index as its message; for example, "at "
 * and 7 give "at 7".
 */
package unnamed;

public final class StringIndexThrower {

    public static void throwIndexError(String prefix, int index) {
        throw new StringIndexOutOfBoundsException(new StringBuilder(prefix)
                .append(index)
                .toString());
    }
}
