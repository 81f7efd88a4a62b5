/*
 * Dagger factory that builds a new PhoneNumberValidator from the provided Context on each get;
 * newInstance builds one straight from a Context, and create wraps a Context provider.
 */
package unnamed;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextFactory implements Factory<PhoneNumberValidator> {
  public final Provider<Context> provider;

  public ContextFactory(Provider<Context> provider) {
    this.provider = provider;
  }

  @Override
  public PhoneNumberValidator get() {
    return newInstance(provider.get());
  }

  public static ContextFactory create(Provider<Context> provider) {
    return new ContextFactory(provider);
  }

  public static PhoneNumberValidator newInstance(Context context) {
    return new PhoneNumberValidator(context);
  }
}
