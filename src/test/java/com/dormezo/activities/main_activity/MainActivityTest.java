package com.dormezo.activities.main_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dormezo.activities.SplashActivity;
import com.dormezo.activities.main_activity.fragment_history.HistoryFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PrefsStore;

/** J05 Main screen: a registered user goes from the launcher to MainActivity, which shows its five tabs and the calls tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void registeredUserLandsOnMainScreenWithTabs() {
    // What registration stores: registered, allowed to upload contacts, contacts permission granted.
    PrefsStore.INSTANCE.setRegistered(true);
    PrefsStore.INSTANCE.setAllowedToUploadContacts(true);
    PrefsStore.INSTANCE.setContactsPermissionWasGranted(true);
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    settle();
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertNotNull("the splash started nothing", next);
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

    MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    settle();
    CustomBottomTabBar bar = main.findViewById(com.dormezo.syncmeapp.R.id.bottomLayout);
    assertEquals(MainActivity.BottomTab.TAB_CALLS, bar.getSelectedTab());
    assertTrue(main.getSupportFragmentManager().findFragmentByTag("TAB_CALLS") instanceof HistoryFragment);
  }

  private static void settle() {
    for (int i = 0; i < 30; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
  }
}
