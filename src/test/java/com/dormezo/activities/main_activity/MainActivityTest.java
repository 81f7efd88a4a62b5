package com.dormezo.activities.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dormezo.activities.SplashActivity;
import com.dormezo.activities.main_activity.fragment_history.HistoryFragment;
import com.dormezo.syncmeapp.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DefaultDialerPromo;
import unnamed.PrefsStore;

/**
 * Main screen: a registered user goes from the launcher to MainActivity, which shows its five
 * tabs and the calls tab, its web calls accepted, and one opening dialog at a time; an invited user is shown the gift with the
 * inviter's name.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void registeredUserLandsOnMainScreenWithTabs() {
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    RegisteredUser.settle();
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertNotNull("the splash started nothing", next);
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

    MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    RegisteredUser.settle();
    assertTrue("a web call was refused and registration reset", PrefsStore.INSTANCE.isRegistered());
    CustomBottomTabBar bar = main.findViewById(com.dormezo.syncmeapp.R.id.bottomLayout);
    assertEquals(MainActivity.BottomTab.TAB_CALLS, bar.getSelectedTab());
    assertTrue(main.getSupportFragmentManager().findFragmentByTag("TAB_CALLS") instanceof HistoryFragment);
    assertEquals(1, showingDialogs(main).size());
  }

  static List<DialogFragment> showingDialogs(MainActivity main) {
    List<DialogFragment> showing = new ArrayList<>();
    for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
      if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
          && ((DialogFragment) fragment).getDialog().isShowing()) {
        showing.add((DialogFragment) fragment);
      }
    }
    return showing;
  }

  @Test
  public void invitedUserIsShownTheGift() {
    RegisteredUser.register();
    PrefsStore.INSTANCE.setReferralInitialExpirationDate(System.currentTimeMillis() + 86_400_000L);
    PrefsStore.INSTANCE.setReferralName("Dana");
    MainActivity main = RegisteredUser.openMain(MainActivityScreen.HISTORY);
    DialogFragment gift = (DialogFragment) main.getSupportFragmentManager()
        .findFragmentByTag(MainActivityGiftFromBeingInvitedDialogFragment.Companion.getTAG());
    assertNotNull("no gift dialog", gift);
    String message = main.getString(com.dormezo.syncmeapp.R.string.activity_main__gift_from_being_invited_dialog__message,
        "Dana", main.getString(zendesk.support.R.string.app_name));
    assertTrue(RegisteredUser.showsText(gift.requireDialog().getWindow().getDecorView(), message));
  }
}
