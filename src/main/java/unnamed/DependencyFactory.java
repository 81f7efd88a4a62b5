package unnamed;

public final class DependencyFactory implements ProviderFactory2<DialPadOptionViewModel> {
    public final BindingProvider<App2> firstProvider;
    public final BindingProvider<SettingsRepository2> secondProvider;
    public final BindingProvider<MessagingAnalyticsTracker> thirdProvider;

    public DependencyFactory(BindingProvider<App2> firstProvider, BindingProvider<SettingsRepository2> secondProvider, BindingProvider<MessagingAnalyticsTracker> thirdProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public static DependencyFactory create(BindingProvider<App2> firstProvider, BindingProvider<SettingsRepository2> secondProvider, BindingProvider<MessagingAnalyticsTracker> thirdProvider) {
        return new DependencyFactory(firstProvider, secondProvider, thirdProvider);
    }

    public static DialPadOptionViewModel newInstance(App2 first, SettingsRepository2 second, MessagingAnalyticsTracker third) {
        return new DialPadOptionViewModel(first, second, third);
    }

    @Override
    public DialPadOptionViewModel get() {
        return newInstance(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get());
    }
}
