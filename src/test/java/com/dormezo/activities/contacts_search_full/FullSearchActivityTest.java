package com.dormezo.activities.contacts_search_full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.activities.main_activity.MainActivityScreen;
import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.syncmeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.SearchFragment;

/** J12 Full search: the calls tab's search bar opens the full search, which shows its search screen with an empty field. */
@RunWith(RobolectricTestRunner.class)
public class FullSearchActivityTest {

  @Test
  public void callsTabSearchBarOpensSearchScreen() {
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    MainActivity main = RegisteredUser.openMain(MainActivityScreen.HISTORY);
    main.getSupportFragmentManager().findFragmentByTag("TAB_CALLS").requireView()
        .findViewById(R.id.searchButton).performClick();
    Intent open = shadowOf(main).getNextStartedActivity();
    assertNotNull("the search bar opened nothing", open);
    assertEquals(FullSearchActivity.class.getName(), open.getComponent().getClassName());

    FullSearchActivity search = Robolectric.buildActivity(FullSearchActivity.class, open).setup().get();
    RegisteredUser.settle();
    assertTrue(search.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SearchFragment);
    assertEquals("", ((EditText) search.findViewById(R.id.searchEditText)).getText().toString());
  }
}
