/*
 * Dagger factory for DialPadOptionViewModel. get asks each of the three providers for a value and
 * passes them, in order, to the view model's constructor through newInstance. Every get constructs
 * a new view model; whether the dependencies are shared is up to the providers.
 */
package unnamed;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DependencyFactory implements Factory<DialPadOptionViewModel> {
    public final Provider<App2> firstProvider;
    public final Provider<SettingsRepository2> secondProvider;
    public final Provider<MessagingAnalyticsTracker> thirdProvider;

    public DependencyFactory(Provider<App2> firstProvider, Provider<SettingsRepository2> secondProvider, Provider<MessagingAnalyticsTracker> thirdProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    public static DependencyFactory create(Provider<App2> firstProvider, Provider<SettingsRepository2> secondProvider, Provider<MessagingAnalyticsTracker> thirdProvider) {
        return new DependencyFactory(firstProvider, secondProvider, thirdProvider);
    }

    /**
     * Used directly when the three dependencies are already available, bypassing the providers.
     */
    public static DialPadOptionViewModel newInstance(App2 first, SettingsRepository2 second, MessagingAnalyticsTracker third) {
        return new DialPadOptionViewModel(first, second, third);
    }

    @Override
    public DialPadOptionViewModel get() {
        return newInstance(this.firstProvider.get(), this.secondProvider.get(), this.thirdProvider.get());
    }
}
