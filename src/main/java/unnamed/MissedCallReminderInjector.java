/*
 * Dagger members injector that fills the analytics and delegate fields of a
 * MissedCallReminderActivity from two providers.
 */
package unnamed;

import com.dormezo.activities.missed_call_reminder.MissedCallReminderActivity;
import com.dormezo.utils.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MissedCallReminderInjector implements MembersInjector<MissedCallReminderActivity>
{
    private final Provider<Analytics> analyticsProvider;

    private final Provider<BillingManager> delegateProvider;

    public MissedCallReminderInjector(Provider<Analytics> analyticsProvider, Provider<BillingManager> delegateProvider)
    {
        this.analyticsProvider = analyticsProvider;
        this.delegateProvider = delegateProvider;
    }

    @Override
    public void injectMembers(MissedCallReminderActivity instance)
    {
        // Analytics is set before delegate, and each provider is queried once per injection.
        injectAnalytics(instance, analyticsProvider.get());
        injectDelegate(instance, delegateProvider.get());
    }

    public static void injectAnalytics(MissedCallReminderActivity instance, Analytics analytics)
    {
        instance.analytics = analytics;
    }

    /**
     * Static setters allow either field to be set directly without the providers.
     */
    public static void injectDelegate(MissedCallReminderActivity instance, BillingManager delegate)
    {
        instance.delegate = delegate;
    }

}
