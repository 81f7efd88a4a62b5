/*
 * Dagger factory that builds a BlockingPolicy from five providers: settings, device contacts,
 * phone number formatter, call screener and alias blocker. Each get() call pulls a value from
 * every provider in that order and hands them to newInstance, which calls the BlockingPolicy
 * constructor directly. The factory stores no instance, so every get() returns a new
 * BlockingPolicy.
 */
package unnamed;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BlockingPolicyFactory implements Factory<BlockingPolicy> {
    public final Provider<SettingsRepository> settingsRepositoryProvider;
    public final Provider<DeviceContactRepository2> deviceContactRepositoryProvider;
    public final Provider<PhoneNumberFormatter2> phoneNumberFormatterProvider;
    public final Provider<CallScreener> callScreenerProvider;
    public final Provider<CidAliasBlocker> aliasCheckerProvider;

    public BlockingPolicyFactory(Provider<SettingsRepository> settingsRepositoryProvider, Provider<DeviceContactRepository2> deviceContactRepositoryProvider, Provider<PhoneNumberFormatter2> phoneNumberFormatterProvider, Provider<CallScreener> callScreenerProvider, Provider<CidAliasBlocker> aliasCheckerProvider) {
        this.settingsRepositoryProvider = settingsRepositoryProvider;
        this.deviceContactRepositoryProvider = deviceContactRepositoryProvider;
        this.phoneNumberFormatterProvider = phoneNumberFormatterProvider;
        this.callScreenerProvider = callScreenerProvider;
        this.aliasCheckerProvider = aliasCheckerProvider;
    }

    /**
     * Only wraps the given providers; nothing is resolved until get() is called.
     */
    public static BlockingPolicyFactory create(Provider<SettingsRepository> settingsRepositoryProvider, Provider<DeviceContactRepository2> deviceContactRepositoryProvider, Provider<PhoneNumberFormatter2> phoneNumberFormatterProvider, Provider<CallScreener> callScreenerProvider, Provider<CidAliasBlocker> aliasCheckerProvider) {
        return new BlockingPolicyFactory(settingsRepositoryProvider, deviceContactRepositoryProvider, phoneNumberFormatterProvider, callScreenerProvider, aliasCheckerProvider);
    }

    /**
     * Builds a policy from dependencies that are already resolved, bypassing the providers; it
     * adds no checks of its own.
     */
    public static BlockingPolicy newInstance(SettingsRepository settingsRepository, DeviceContactRepository2 deviceContactRepository, PhoneNumberFormatter2 phoneNumberFormatter, CallScreener callScreener, CidAliasBlocker aliasChecker) {
        return new BlockingPolicy(settingsRepository, deviceContactRepository, phoneNumberFormatter, callScreener, aliasChecker);
    }

    @Override
    public BlockingPolicy get() {
        // Every provider's get() runs on each call, so a failure in any of them surfaces here as
        // an exception from get().
        return newInstance(this.settingsRepositoryProvider.get(), this.deviceContactRepositoryProvider.get(), this.phoneNumberFormatterProvider.get(), this.callScreenerProvider.get(), this.aliasCheckerProvider.get());
    }
}
