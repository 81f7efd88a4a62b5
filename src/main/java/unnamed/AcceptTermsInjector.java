package unnamed;

import com.dormezo.activities.registration.accept_terms_activity.AcceptContactsUploadTermsActivity;
import com.dormezo.utils.analytics.Analytics;

public final class AcceptTermsInjector implements ay8<AcceptContactsUploadTermsActivity> {
  public static void injectAnalytics(AcceptContactsUploadTermsActivity acceptContactsUploadTermsActivity,
      Analytics analytics) {
    acceptContactsUploadTermsActivity.analytics = analytics;
  }
}
