package com.dormezo.activities.social_network_login_or_logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import com.dormezo.activities.SocialNetworkLoginOrLogoutActivity;
import com.dormezo.activities.tiktok.NoAccessTikTokActivity;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.syncmeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Network accounts: the manifest's com.dormezo.activities screen logs in to and out of a network. */
@RunWith(RobolectricTestRunner.class)
public class JavaSocialNetworkLoginOrLogoutActivityTest {

  private static Intent startedBy(FragmentActivity host) {
    Intent intent = shadowOf(host).getNextStartedActivity();
    assertNotNull(intent);
    assertEquals(SocialNetworkLoginOrLogoutActivity.class.getName(), intent.getComponent().getClassName());
    return intent;
  }

  @Test
  public void loginOpensTheNetworksWebLogin() {
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    assertTrue(SocialNetworkLoginOrLogoutActivity.startLoginForResult(host, null, 7, SocialNetworkType.TIKTOK, true));
    Activity login = Robolectric.buildActivity(SocialNetworkLoginOrLogoutActivity.class, startedBy(host)).setup().get();
    Intent web = null;
    for (int i = 0; i < 100 && web == null; i++) {
      SystemClock.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
      web = shadowOf(login).getNextStartedActivity();
    }
    assertNotNull("no web login started", web);
    assertEquals(NoAccessTikTokActivity.class.getName(), web.getComponent().getClassName());
  }

  @Test
  public void confirmedLogoutReturnsTheNetwork() {
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    SocialNetworkLoginOrLogoutActivity.startLogoutForResult(host, null, 8, SocialNetworkType.TIKTOK, true, true);
    Activity logout = Robolectric.buildActivity(SocialNetworkLoginOrLogoutActivity.class, startedBy(host)).setup().get();
    ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
    for (int i = 0; i < 100 && !logout.isFinishing(); i++) {
      SystemClock.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(Activity.RESULT_OK, shadowOf(logout).getResultCode());
    Intent result = shadowOf(logout).getResultIntent();
    assertEquals(SocialNetworkType.TIKTOK, SocialNetworkLoginOrLogoutActivity.getNetworkType(result));
    assertFalse(result.getBooleanExtra("EXTRA_LOGIN", true));
  }
}
