package unnamed;

import android.content.Context;

/**
 * Provides a ColorStore through providePhoneNumberUtil. The module is called on every get, with no
 * caching here.
 */
public final class ServiceFactory implements ProviderFactory2<ColorStore> {

    public final PhoneNumberModule module;

    public final BindingProvider<Context> contextProvider;

    public ServiceFactory(PhoneNumberModule phoneNumberModule, BindingProvider<Context> bindingProvider) {
        this.module = phoneNumberModule;
        this.contextProvider = bindingProvider;
    }

    public static ServiceFactory create(PhoneNumberModule phoneNumberModule, BindingProvider<Context> bindingProvider) {
        return new ServiceFactory(phoneNumberModule, bindingProvider);
    }

    public static ColorStore provideInstance(PhoneNumberModule phoneNumberModule, Context context) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(phoneNumberModule.providePhoneNumberUtil(context));
    }

    @Override
    public ColorStore get() {
        return provideInstance(this.module, this.contextProvider.get());
    }
}
