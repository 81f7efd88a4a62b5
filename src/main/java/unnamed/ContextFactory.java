package unnamed;

import android.content.Context;

public final class ContextFactory implements ProviderFactory2<PhoneNumberValidator> {
  public final BindingProvider<Context> provider;

  public ContextFactory(BindingProvider<Context> provider) {
    this.provider = provider;
  }

  @Override
  public PhoneNumberValidator get() {
    return newInstance(provider.get());
  }

  public static ContextFactory create(BindingProvider<Context> provider) {
    return new ContextFactory(provider);
  }

  public static PhoneNumberValidator newInstance(Context context) {
    return new PhoneNumberValidator(context);
  }
}
