/*
 * Dagger members injector that fills the analytics field of a FreeGiftContactsListFragment. Each
 * injectMembers call takes a value from the provider and passes it to the static setter.
 */
package unnamed;

import com.dormezo.utils.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AnalyticsInjector2 implements MembersInjector<FreeGiftContactsListFragment> {
    private final Provider<Analytics> analyticsProvider;

    public AnalyticsInjector2(Provider<Analytics> analyticsProvider) {
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public void injectMembers(FreeGiftContactsListFragment instance) {
        injectAnalytics(instance, analyticsProvider.get());
    }

    public static void injectAnalytics(FreeGiftContactsListFragment freeGiftContactsListFragment, Analytics analytics) {
        // Writes the field directly, so any value it held before is overwritten.
        freeGiftContactsListFragment.analytics = analytics;
    }
}
