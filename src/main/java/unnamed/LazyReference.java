package unnamed;

import dagger.Lazy;

/** A value computed on the first get() and returned again by every later get(). */
public interface LazyReference<T> extends Lazy<T> {
}
