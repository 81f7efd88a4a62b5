package unnamed;

import java.util.List;

public final class ListUtils {
    /**
     * Builds a one-element array holding the argument and returns it as a fixed-size list.
     */
    public static List singletonList(final Object arrayElements) {
        final Object[] value = new Object[1];
        value[0] = arrayElements;
        return java.util.Arrays.asList(value);
    }
}
