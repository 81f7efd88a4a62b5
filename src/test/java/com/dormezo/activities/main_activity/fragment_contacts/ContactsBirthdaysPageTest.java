package com.dormezo.activities.main_activity.fragment_contacts;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.activities.main_activity.MainActivityScreen;
import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.activities.main_activity.fragment_contacts.inner_fragments.ContactsBirthdaysListFragment;
import com.dormezo.birthdays.buisness.components.BCBirthday;
import com.dormezo.birthdays.entities.BirthdayEntity;
import com.dormezo.testing.TestContacts;

import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The birthdays screen that the birthday notification opens (MainActivityScreen.BIRTHDAYS) shows the
 * contacts tab's birthdays page with the saved friends' birthdays, which a lowercase search finds; back returns to
 * the contact list.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsBirthdaysPageTest {

  @Test
  public void birthdaysScreenListsTheFriendsBirthdays() {
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    TestContacts.install().add(1, "Noa Cohen", "+12015550102", false);
    Calendar birthday = Calendar.getInstance();
    birthday.set(1990, Calendar.MARCH, 3);
    BirthdayEntity friend = new BirthdayEntity();
    friend.setSocialID("fb-1001");
    friend.setFirstName("Dana");
    friend.setLastName("Levi");
    friend.setBirthdayDate(birthday.getTimeInMillis());
    new BCBirthday().saveBirthdays(Collections.singletonList(friend));

    MainActivity main = RegisteredUser.openMain(MainActivityScreen.BIRTHDAYS);
    ContactsFragment tab = (ContactsFragment) main.getSupportFragmentManager().findFragmentByTag("TAB_CONTACTS");
    Fragment page = tab.getChildFragmentManager().findFragmentByTag(ContactsBirthdaysListFragment.TAG);
    assertNotNull("the birthdays screen showed no birthdays page", page);
    assertTrue(RegisteredUser.showsText(page.requireView(), "Dana Levi"));
    ((ContactsBirthdaysListFragment) page).performSearch("dana", true);
    RegisteredUser.settle();
    assertTrue("a lowercase search missed the friend", RegisteredUser.showsText(page.requireView(), "Dana Levi"));

    assertTrue(tab.onBackPressed());
    assertNull(tab.getChildFragmentManager().findFragmentByTag(ContactsBirthdaysListFragment.TAG));
  }
}
