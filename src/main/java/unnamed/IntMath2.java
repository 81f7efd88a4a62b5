/*
 * Small int helpers that reject a zero first argument with NullPointerException before computing.
 */
package unnamed;

public abstract class IntMath2
{
    public static int subtractOne(final int n) {
        if (n == 0) {
            throw null;
        }
        return n - 1;
    }
    
    public static boolean equalsChecked(final int n, final int n2) {
        if (n == 0) {
            throw null;
        }
        return n == n2;
    }
}
