package unnamed;

import com.dormezo.activities.contact_details.ContactDetailsActivity;

/** Injects the members of {@link ContactDetailsActivity}; implemented by the component that owns it. */
public interface ContactDetailsComponent {
  void injectActivity(ContactDetailsActivity contactDetailsActivity);
}
