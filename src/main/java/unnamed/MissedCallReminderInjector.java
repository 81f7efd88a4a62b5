package unnamed;

import com.dormezo.activities.missed_call_reminder.MissedCallReminderActivity;
import com.dormezo.utils.analytics.Analytics;

import dagger.MembersInjector;

/**
 * Static setters write the activity's fields directly; null values are stored without a check.
 */
public final class MissedCallReminderInjector implements MembersInjector<MissedCallReminderActivity>
{
    public static void injectAnalytics(MissedCallReminderActivity instance, Analytics analytics)
    {
        instance.analytics = analytics;
    }

    public static void injectDelegate(MissedCallReminderActivity instance, BillingManager delegate)
    {
        instance.delegate = delegate;
    }

}
