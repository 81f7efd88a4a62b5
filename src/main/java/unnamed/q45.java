package unnamed;

import dagger.internal.Factory;

/** Supplies instances of T for a binding. */
public interface q45<T> extends Factory<T> {
}
