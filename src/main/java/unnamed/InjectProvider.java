package unnamed;

import javax.inject.Provider;

/** Supplies instances of T. */
public interface InjectProvider<T> extends Provider<T> {
}
