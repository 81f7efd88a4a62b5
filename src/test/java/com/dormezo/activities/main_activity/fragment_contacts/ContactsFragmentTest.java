package com.dormezo.activities.main_activity.fragment_contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dormezo.activities.contacts_search.ContactsSearchActivity;
import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.activities.main_activity.MainActivityScreen;
import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.syncmeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J09 Contacts tab: the tab shows its contact list, and its search bar opens the contacts search. */
@RunWith(RobolectricTestRunner.class)
public class ContactsFragmentTest {

  @Test
  public void contactsTabShowsListAndOpensSearch() {
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    MainActivity main = RegisteredUser.openMain(MainActivityScreen.ALL_CONTACTS);
    Fragment contacts = main.getSupportFragmentManager().findFragmentByTag("TAB_CONTACTS");
    assertTrue(contacts instanceof ContactsFragment);
    assertTrue(contacts.requireView().findViewById(R.id.recyclerView).isShown());

    contacts.requireView().findViewById(R.id.searchButton).performClick();
    Intent open = shadowOf(main).getNextStartedActivity();
    assertNotNull("the search bar opened nothing", open);
    assertEquals(ContactsSearchActivity.class.getName(), open.getComponent().getClassName());
  }
}
