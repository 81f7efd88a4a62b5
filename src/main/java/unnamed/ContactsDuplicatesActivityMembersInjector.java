/*
 * Dagger members injector for the duplicates activity. Each injectMembers call asks the provider
 * for an Analytics and hands it to the static injectAnalytics, which assigns it straight to the
 * activity's field.
 */
package unnamed;

import com.dormezo.activities.contacts_duplicates.ContactsDuplicatesActivity;
import com.dormezo.utils.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContactsDuplicatesActivityMembersInjector implements MembersInjector<ContactsDuplicatesActivity> {
    private final Provider<Analytics> analyticsProvider;

    public ContactsDuplicatesActivityMembersInjector(Provider<Analytics> analyticsProvider) {
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public void injectMembers(ContactsDuplicatesActivity instance) {
        injectAnalytics(instance, analyticsProvider.get());
    }

    /**
     * This direct assignment from another package needs the activity's analytics field to stay
     * public.
     */
    public static void injectAnalytics(ContactsDuplicatesActivity contactsDuplicatesActivity, Analytics analytics) {
        contactsDuplicatesActivity.analytics = analytics;
    }
}
