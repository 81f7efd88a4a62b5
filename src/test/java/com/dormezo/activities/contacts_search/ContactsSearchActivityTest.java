package com.dormezo.activities.contacts_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.activities.main_activity.MainActivityScreen;
import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.activities.main_activity.fragment_contacts.ContactsFragment;
import com.dormezo.syncmeapp.R;
import com.dormezo.testing.TestContacts;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ContactCache;
import unnamed.ContactsManager;

/** Contacts tab and contacts search: the tab shows its contact list; its search bar opens the contacts search, which shows its search field and, with no query yet, its empty-query view; a contact deleted from the tab is no longer found by its number. */
@RunWith(RobolectricTestRunner.class)
public class ContactsSearchActivityTest {

  @Test
  public void opensFromContactsTab() {
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    MainActivity main = RegisteredUser.openMain(MainActivityScreen.ALL_CONTACTS);
    Fragment contacts = main.getSupportFragmentManager().findFragmentByTag("TAB_CONTACTS");
    assertTrue(contacts instanceof ContactsFragment);
    assertTrue(contacts.requireView().findViewById(R.id.recyclerView).isShown());
    contacts.requireView().findViewById(R.id.searchButton).performClick();
    Intent open = shadowOf(main).getNextStartedActivity();
    assertEquals(ContactsSearchActivity.class.getName(), open.getComponent().getClassName());

    ContactsSearchActivity search = Robolectric.buildActivity(ContactsSearchActivity.class, open).setup().get();
    RegisteredUser.settle();
    assertTrue(search.findViewById(R.id.searchEditText).isShown());
    assertTrue(search.findViewById(R.id.emptyQueryView).isShown());
  }

  @Test
  public void deletedContactIsNoLongerFoundByNumber() {
    RegisteredUser.grantCallerIdPermissions();
    TestContacts.install().add(7, "Ada Lovelace", "+14155550123", false);
    ContactCache.INSTANCE.loadContacts(true);
    assertNotNull(ContactCache.INSTANCE.findCachedByPhone("+14155550123"));

    ContactsManager.INSTANCE.deleteContacts(RuntimeEnvironment.getApplication(), List.of("lookup-7"));
    assertNull("the deleted contact is still found by its number", ContactCache.INSTANCE.findCachedByPhone("+14155550123"));
  }
}
