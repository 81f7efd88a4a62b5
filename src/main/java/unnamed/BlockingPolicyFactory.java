package unnamed;

public final class BlockingPolicyFactory implements ProviderFactory2<BlockingPolicy> {
    public final BindingProvider<SettingsRepository> settingsRepositoryProvider;
    public final BindingProvider<DeviceContactRepository2> deviceContactRepositoryProvider;
    public final BindingProvider<PhoneNumberFormatter2> phoneNumberFormatterProvider;
    public final BindingProvider<CallScreener> callScreenerProvider;
    public final BindingProvider<CidAliasBlocker> aliasCheckerProvider;

    public BlockingPolicyFactory(BindingProvider<SettingsRepository> settingsRepositoryProvider, BindingProvider<DeviceContactRepository2> deviceContactRepositoryProvider, BindingProvider<PhoneNumberFormatter2> phoneNumberFormatterProvider, BindingProvider<CallScreener> callScreenerProvider, BindingProvider<CidAliasBlocker> aliasCheckerProvider) {
        this.settingsRepositoryProvider = settingsRepositoryProvider;
        this.deviceContactRepositoryProvider = deviceContactRepositoryProvider;
        this.phoneNumberFormatterProvider = phoneNumberFormatterProvider;
        this.callScreenerProvider = callScreenerProvider;
        this.aliasCheckerProvider = aliasCheckerProvider;
    }

    public static BlockingPolicyFactory create(BindingProvider<SettingsRepository> settingsRepositoryProvider, BindingProvider<DeviceContactRepository2> deviceContactRepositoryProvider, BindingProvider<PhoneNumberFormatter2> phoneNumberFormatterProvider, BindingProvider<CallScreener> callScreenerProvider, BindingProvider<CidAliasBlocker> aliasCheckerProvider) {
        return new BlockingPolicyFactory(settingsRepositoryProvider, deviceContactRepositoryProvider, phoneNumberFormatterProvider, callScreenerProvider, aliasCheckerProvider);
    }

    public static BlockingPolicy newInstance(SettingsRepository settingsRepository, DeviceContactRepository2 deviceContactRepository, PhoneNumberFormatter2 phoneNumberFormatter, CallScreener callScreener, CidAliasBlocker aliasChecker) {
        return new BlockingPolicy(settingsRepository, deviceContactRepository, phoneNumberFormatter, callScreener, aliasChecker);
    }

    @Override
    public BlockingPolicy get() {
        return newInstance(this.settingsRepositoryProvider.get(), this.deviceContactRepositoryProvider.get(), this.phoneNumberFormatterProvider.get(), this.callScreenerProvider.get(), this.aliasCheckerProvider.get());
    }
}
