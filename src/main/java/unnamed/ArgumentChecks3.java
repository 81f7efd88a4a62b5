/*
 * Builds an IllegalArgumentException message by joining all five arguments in order, with no
 * separators, and throws it.
 */
package unnamed;

public final class ArgumentChecks3 {
    public static void throwIllegalArgument(String paramName, int arrayLength, Object lowerBoundName, int index, Object upperBoundName) {
        String builder = new StringBuilder(paramName).append(arrayLength).append(lowerBoundName).append(index).append(upperBoundName).toString();
        throw new IllegalArgumentException(builder);
    }
}
