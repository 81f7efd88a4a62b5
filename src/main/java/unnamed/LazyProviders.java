package unnamed;

import dagger.Lazy;

import javax.inject.Provider;

/** Lazies over providers: the provider is asked once, on the first get(). */
public final class LazyProviders {
  private LazyProviders() {
  }

  public static <T> Lazy<T> lazy(Provider<T> provider) {
    return new CachingLazy<>(provider);
  }

  public static <T> Lazy<T> lazyOf(Provider<T> provider) {
    return new CachingLazy<>(provider);
  }

  private static final class CachingLazy<T> implements Lazy<T> {
    private static final Object UNSET = new Object();

    private Provider<T> provider;

    private volatile Object value = UNSET;

    CachingLazy(Provider<T> provider) {
      if (provider == null) {
        throw new NullPointerException("provider");
      }
      this.provider = provider;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      Object result = value;
      if (result == UNSET) {
        synchronized (this) {
          result = value;
          if (result == UNSET) {
            result = provider.get();
            value = result;
            // The provider is no longer needed once the value is held.
            provider = null;
          }
        }
      }
      return (T) result;
    }
  }
}
