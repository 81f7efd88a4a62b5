/*
 * Converts a javax.inject Provider into a BindingProvider, reusing the same object when it is
 * already one.
 */
package unnamed;

import javax.inject.Provider;

/** static utility methods for converting {@link Provider}s. */
public final class ProviderFactories {
  public static <T> BindingProvider<T> toFactory(Provider<T> provider) {
    // A null provider is rejected here instead of failing later inside get().
    dagger.internal.Preconditions.checkNotNull(provider);
    if (provider instanceof BindingProvider) {
      return (BindingProvider<T>) provider;
    }
    // Wraps other providers so that each get() calls the wrapped provider's get() again.
    return new BindingProvider<T>() {
      @Override
      public T get() {
        return provider.get();
      }
    };
  }
}
