package com.dormezo.activities.contacts_search_full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.EditText;

import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.activities.main_activity.MainActivityScreen;
import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.syncmeapp.R;
import com.dormezo.testing.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.PrefsStore;
import unnamed.SearchFragment;

/**
 * Full search: the calls tab's search bar opens the full search with an empty search field; an invalid number
 * typed after a found one replaces its result and, tapped, is told invalid.
 */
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

  @Test
  public void invalidNumberReplacesThePreviousResultAndTellsItIsInvalid() throws Exception {
    TestBackend.start();
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    Application app = RuntimeEnvironment.getApplication();
    PrefsStore.INSTANCE.setServerAccessToken(app, TestBackend.register("this-device"));
    FullSearchActivity search = Robolectric.buildActivity(FullSearchActivity.class, new Intent(app, FullSearchActivity.class)).setup().get();
    assertNull("an action bar covers the search field", search.getSupportActionBar());
    RegisteredUser.settle();
    EditText field = search.findViewById(R.id.searchEditText);
    field.setText("+14155550123");
    RegisteredUser.settle();
    RegisteredUser.settle();
    field.setText("+999");
    RegisteredUser.settle();

    TextView row = RegisteredUser.findText(search.findViewById(R.id.recyclerView),
        search.getString(R.string.search_on_dormezo, "+999", search.getString(R.string.app_name)));
    assertNotNull("the server row does not show the invalid number", row);
    row.performClick();
    RegisteredUser.settle();
    assertEquals(search.getString(R.string.this_number_is_invalid), ShadowToast.getTextOfLatestToast());
  }
}
