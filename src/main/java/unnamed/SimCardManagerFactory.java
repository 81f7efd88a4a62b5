/*
 * Dagger factory that constructs a new SimCardManager on every get() call. It uses a context, a
 * SIM card repository and a phone number formatter, each pulled from its provider at that moment.
 * create only stores the providers, and newInstance is the plain constructor call that get
 * delegates to.
 */
package unnamed;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SimCardManagerFactory implements Factory<SimCardManager> {
    public final Provider<Context> contextProvider;
    public final Provider<SimCardRepository> simCardRepositoryProvider;
    public final Provider<PhoneNumberFormatter2> phoneNumberFormatterProvider;

    public SimCardManagerFactory(Provider<Context> contextProvider, Provider<SimCardRepository> simCardRepositoryProvider, Provider<PhoneNumberFormatter2> phoneNumberFormatterProvider) {
        this.contextProvider = contextProvider;
        this.simCardRepositoryProvider = simCardRepositoryProvider;
        this.phoneNumberFormatterProvider = phoneNumberFormatterProvider;
    }

    public static SimCardManagerFactory create(Provider<Context> contextProvider, Provider<SimCardRepository> simCardRepositoryProvider, Provider<PhoneNumberFormatter2> phoneNumberFormatterProvider) {
        return new SimCardManagerFactory(contextProvider, simCardRepositoryProvider, phoneNumberFormatterProvider);
    }

    /**
     * Usable directly when the three dependencies are already resolved; it adds no checks of its
     * own.
     */
    public static SimCardManager newInstance(Context context, SimCardRepository simCardRepository, PhoneNumberFormatter2 phoneNumberFormatter) {
        return new SimCardManager(context, simCardRepository, phoneNumberFormatter);
    }

    @Override
    public SimCardManager get() {
        // Providers are queried in constructor parameter order, and any of them throwing aborts
        // the build.
        return newInstance(this.contextProvider.get(), this.simCardRepositoryProvider.get(), this.phoneNumberFormatterProvider.get());
    }
}
