package unnamed;

import com.dormezo.utils.analytics.Analytics;

public final class AnalyticsInjector2 implements MembersInjector<FreeGiftContactsListFragment> {
    /**
     * Assigns the field directly, with no null check.
     */
    public static void injectAnalytics(FreeGiftContactsListFragment freeGiftContactsListFragment, Analytics analytics) {
        freeGiftContactsListFragment.analytics = analytics;
    }
}
