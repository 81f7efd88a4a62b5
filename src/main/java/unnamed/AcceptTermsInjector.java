/*
 * Sets the analytics field of an AcceptContactsUploadTermsActivity from a Dagger provider.
 * injectMembers fetches one Analytics value per call and hands it to the static injectAnalytics,
 * which does the plain field write.
 */
package unnamed;

import com.dormezo.activities.registration.accept_terms_activity.AcceptContactsUploadTermsActivity;
import com.dormezo.utils.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AcceptTermsInjector implements MembersInjector<AcceptContactsUploadTermsActivity> {
  private final Provider<Analytics> analyticsProvider;

  public AcceptTermsInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public void injectMembers(AcceptContactsUploadTermsActivity instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Static, so the field can be set without an injector instance; it writes whatever value it is
   * given, null included.
   */
  public static void injectAnalytics(AcceptContactsUploadTermsActivity acceptContactsUploadTermsActivity,
      Analytics analytics) {
    acceptContactsUploadTermsActivity.analytics = analytics;
  }
}
