package com.dormezo.activities.free_gift_via_sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dormezo.syncmeapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.FreeGiftLauncher;
import unnamed.PrefsStore;
import unnamed.SharedPreferencesProvider;

/** J45 Free gift by SMS: after ten invitation SMS the launcher opens the gift screen, and the screen first asks for ten friends. */
@RunWith(RobolectricTestRunner.class)
public class FreeGiftViaSmsActivityTest {

  /** The app keeps its preferences for the process: the SMS count must not reach the next test. */
  @After
  public void forgetSmsCount() {
    SharedPreferencesProvider.INSTANCE.getPreferences(RuntimeEnvironment.getApplication(), false).edit().clear().commit();
  }

  @Test
  public void launcherOpensGiftScreenOnceTenSmsWereSent() {
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    PrefsStore.INSTANCE.setSmsSentSoFarToGetFreeGift(10);
    FreeGiftLauncher.INSTANCE.openScreenOrGift(host, "test");
    Intent next = shadowOf(host).getNextStartedActivity();
    assertNotNull(next);
    assertEquals(FreeGiftViaSmsActivity.class.getName(), next.getComponent().getClassName());

  }

  @Test
  public void giftScreenAsksForTenFriendsAtFirst() {
    FreeGiftViaSmsActivity gift = Robolectric.buildActivity(FreeGiftViaSmsActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    TextView remaining = gift.findViewById(R.id.remainingText);
    assertEquals(gift.getString(R.string.fragment_free_gift_contacts_list__remaining_contacts_to_send_sms_desc, 10),
        remaining.getText().toString());
  }
}
