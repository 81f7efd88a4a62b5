/*
 * Dagger factory whose target Provider is supplied after construction, so a binding can exist
 * before the provider it forwards to. setDelegate must run once before get: a second setDelegate,
 * or a get before any delegate is set, reaches Failures.unsupported instead.
 */
package unnamed;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DelegateFactory<T> implements Factory<T> {
   public Provider<T> delegate;

   /**
    * The unchecked cast throws ClassCastException unless delegateProvider really is a
    * DelegateFactory.
    */
   public static <T> void setDelegate(Provider<T> delegateProvider, Provider<T> delegate) {
      setDelegateChecked((DelegateFactory)delegateProvider, delegate);
   }

   public static <T> void setDelegateChecked(DelegateFactory<T> delegateProvider, Provider<T> delegate) {
      Checks2.checkNotNull(delegate);
      if (delegateProvider.delegate == null) {
         delegateProvider.delegate = delegate;
      } else {
         Failures.unsupported();
      }

   }

   @Override
   public T get() {
      if (this.delegate != null) {
         return this.delegate.get();
      } else {
         Failures.unsupported();
         // Reached only if Failures.unsupported returns normally.
         return null;
      }
   }
}
