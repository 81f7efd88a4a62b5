/*
 * Dagger factory for ColorStore. On each get call it asks the module's providePhoneNumberUtil for
 * a value, using the context from its provider, and rejects a null result.
 */
package unnamed;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServiceFactory implements Factory<ColorStore> {

    public final PhoneNumberModule module;

    public final Provider<Context> contextProvider;

    public ServiceFactory(PhoneNumberModule phoneNumberModule, Provider<Context> contextProvider) {
        this.module = phoneNumberModule;
        this.contextProvider = contextProvider;
    }

    public static ServiceFactory create(PhoneNumberModule phoneNumberModule, Provider<Context> contextProvider) {
        return new ServiceFactory(phoneNumberModule, contextProvider);
    }

    public static ColorStore provideInstance(PhoneNumberModule phoneNumberModule, Context context) {
        // checkNotNullFromProvides throws NullPointerException if the module returns null, so get
        // never yields null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(phoneNumberModule.providePhoneNumberUtil(context));
    }

    @Override
    public ColorStore get() {
        return provideInstance(this.module, this.contextProvider.get());
    }
}
