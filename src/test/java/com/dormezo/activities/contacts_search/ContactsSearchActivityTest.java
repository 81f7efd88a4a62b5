package com.dormezo.activities.contacts_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.activities.main_activity.MainActivityScreen;
import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.syncmeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J13 Contacts search: opened from the contacts tab's search bar, it shows its search field and, with no query yet, its empty-query view. */
@RunWith(RobolectricTestRunner.class)
public class ContactsSearchActivityTest {

  @Test
  public void opensFromContactsTab() {
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    MainActivity main = RegisteredUser.openMain(MainActivityScreen.ALL_CONTACTS);
    main.getSupportFragmentManager().findFragmentByTag("TAB_CONTACTS").requireView()
        .findViewById(R.id.searchButton).performClick();
    Intent open = shadowOf(main).getNextStartedActivity();
    assertEquals(ContactsSearchActivity.class.getName(), open.getComponent().getClassName());

    ContactsSearchActivity search = Robolectric.buildActivity(ContactsSearchActivity.class, open).setup().get();
    RegisteredUser.settle();
    assertTrue(search.findViewById(R.id.searchEditText).isShown());
    assertTrue(search.findViewById(R.id.emptyQueryView).isShown());
  }
}
