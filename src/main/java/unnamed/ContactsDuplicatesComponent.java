package unnamed;

import com.dormezo.activities.contacts_duplicates.ContactsDuplicatesActivity;

/** Injects the members of {@link ContactsDuplicatesActivity}; implemented by the component that owns it. */
public interface ContactsDuplicatesComponent {
  void injectActivity(ContactsDuplicatesActivity contactsDuplicatesActivity);
}
