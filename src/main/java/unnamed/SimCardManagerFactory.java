package unnamed;

import android.content.Context;

public final class SimCardManagerFactory implements ProviderFactory2<SimCardManager> {
    public final BindingProvider<Context> contextProvider;
    public final BindingProvider<SimCardRepository> simCardRepositoryProvider;
    public final BindingProvider<PhoneNumberFormatter2> phoneNumberFormatterProvider;

    public SimCardManagerFactory(BindingProvider<Context> contextProvider, BindingProvider<SimCardRepository> simCardRepositoryProvider, BindingProvider<PhoneNumberFormatter2> phoneNumberFormatterProvider) {
        this.contextProvider = contextProvider;
        this.simCardRepositoryProvider = simCardRepositoryProvider;
        this.phoneNumberFormatterProvider = phoneNumberFormatterProvider;
    }

    public static SimCardManagerFactory create(BindingProvider<Context> contextProvider, BindingProvider<SimCardRepository> simCardRepositoryProvider, BindingProvider<PhoneNumberFormatter2> phoneNumberFormatterProvider) {
        return new SimCardManagerFactory(contextProvider, simCardRepositoryProvider, phoneNumberFormatterProvider);
    }

    public static SimCardManager newInstance(Context context, SimCardRepository simCardRepository, PhoneNumberFormatter2 phoneNumberFormatter) {
        return new SimCardManager(context, simCardRepository, phoneNumberFormatter);
    }

    @Override
    public SimCardManager get() {
        return newInstance(this.contextProvider.get(), this.simCardRepositoryProvider.get(), this.phoneNumberFormatterProvider.get());
    }
}
