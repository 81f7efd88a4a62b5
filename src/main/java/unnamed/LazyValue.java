package unnamed;

import dagger.Lazy;

/** A value computed on the first get() and returned again by every later get(). */
public interface LazyValue<T> extends Lazy<T> {
}
