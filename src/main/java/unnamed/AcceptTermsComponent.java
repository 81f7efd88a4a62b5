package unnamed;

import com.dormezo.activities.registration.accept_terms_activity.AcceptContactsUploadTermsActivity;

/** Injects the members of {@link AcceptContactsUploadTermsActivity}; implemented by the component that owns it. */
public interface AcceptTermsComponent {
  void injectAcceptContactsUploadTermsActivity(AcceptContactsUploadTermsActivity acceptContactsUploadTermsActivity);
}
