package unnamed;

import com.dormezo.activities.contacts_search.ContactsSearchActivity;

/** Injects the members of {@link ContactsSearchActivity}; implemented by the component that owns it. */
public interface ContactsSearchActivityComponent {
  void inject(ContactsSearchActivity contactsSearchActivity);
}
