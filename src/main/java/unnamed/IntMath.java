/*
 * combine returns first + second - third + fourth, so (1, 2, 3, 4) gives 4, and overflow wraps as
 * in int arithmetic.
 */
package unnamed;

public abstract class IntMath {
    public static int combine(int first, int second, int third, int fourth) {
        return first + second - third + fourth;
    }
}
