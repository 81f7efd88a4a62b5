package unnamed;

import java.util.NoSuchElementException;

/** Errors of iterators. */
public final class IteratorUtils {
    private IteratorUtils() {}

    public static void noSuchElement() {
        throw new NoSuchElementException();
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }
}
