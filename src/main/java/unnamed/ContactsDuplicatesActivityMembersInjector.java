package unnamed;

import com.dormezo.activities.contacts_duplicates.ContactsDuplicatesActivity;
import com.dormezo.utils.analytics.Analytics;

public final class ContactsDuplicatesActivityMembersInjector implements MemberInjector<ContactsDuplicatesActivity> {
    /**
     * Writes the field directly, so analytics must be public on ContactsDuplicatesActivity.
     */
    public static void injectAnalytics(ContactsDuplicatesActivity contactsDuplicatesActivity, Analytics analytics) {
        contactsDuplicatesActivity.analytics = analytics;
    }
}
