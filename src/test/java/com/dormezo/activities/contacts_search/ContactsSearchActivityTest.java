package com.dormezo.activities.contacts_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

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

/** Contacts tab and contacts search: the tab shows its contact list; its search bar opens the contacts search, which shows its search field and, with no query yet, its empty-query view; a contact deleted from the tab is no longer found by its number; each found contact gets its own placeholder. */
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

  @Test
  public void contactsOfTheSameInitialAndColorEachGetTheirOwnPlaceholder() {
    RegisteredUser.grantCallerIdPermissions();
    TestContacts.install().add(7, "Ada Lovelace", "+14155550123", false).add(8, "Ada Lovelace", "+14155550124", false);
    ContactCache.INSTANCE.loadContacts(true);

    ContactsSearchActivity search = Robolectric.buildActivity(ContactsSearchActivity.class).setup().get();
    ((EditText) search.findViewById(R.id.searchEditText)).setText("Ada");
    RegisteredUser.settle();

    RecyclerView rows = search.findViewById(R.id.recyclerView);
    assertEquals(2, rows.getChildCount());
    ImageView first = rows.getChildAt(0).findViewById(R.id.photoImageView);
    ImageView second = rows.getChildAt(1).findViewById(R.id.photoImageView);
    assertNotSame("two rows share one placeholder", first.getDrawable(), second.getDrawable());
    assertEquals(first, first.getDrawable().getCallback());
  }
}
