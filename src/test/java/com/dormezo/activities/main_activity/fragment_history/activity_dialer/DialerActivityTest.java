package com.dormezo.activities.main_activity.fragment_history.activity_dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.dormezo.activities.contacts_search_full.FullSearchActivity;
import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.activities.main_activity.MainActivityScreen;
import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.syncmeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Dialer: the calls tab's dial-pad button opens the dialer; the typed number is dialled, and its search button searches the number in the full search. */
@RunWith(RobolectricTestRunner.class)
public class DialerActivityTest {

  @Test
  public void typedNumberIsDialled() {
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    MainActivity main = RegisteredUser.openMain(MainActivityScreen.HISTORY);
    main.findViewById(R.id.dialPadFab).performClick();
    Intent open = shadowOf(main).getNextStartedActivity();
    assertNotNull("the dial pad button opened nothing", open);
    assertEquals(DialerActivity.class.getName(), open.getComponent().getClassName());

    DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class, open).setup().get();
    RegisteredUser.settle();
    DialerActivityViewModel viewModel = new ViewModelProvider(dialer).get(DialerActivityViewModel.class);
    for (char digit : "4155550123".toCharArray()) {
      viewModel.onButtonClick(digit);
    }
    viewModel.onCallClick();
    Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertNotNull("nothing was dialled", dial);
    assertEquals("tel:4155550123", dial.getDataString());

    viewModel.onSearchClick();
    Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertNotNull("the search button opened nothing", search);
    assertEquals(FullSearchActivity.class.getName(), search.getComponent().getClassName());
    assertEquals("4155550123", search.getStringExtra(Intent.EXTRA_PROCESS_TEXT));
  }
}
