package unnamed;

import javax.inject.Provider;

/** Supplies instances of T. */
public interface f5b<T> extends Provider<T> {
}
