package unnamed;

import java.util.NoSuchElementException;

/** Errors of enumerations. */
public final class EnumerationErrors {
    private EnumerationErrors() {}

    public static void noSuchElement() {
        throw new NoSuchElementException();
    }
}
