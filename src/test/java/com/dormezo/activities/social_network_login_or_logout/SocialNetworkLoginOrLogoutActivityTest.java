package com.dormezo.activities.social_network_login_or_logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.activities.tiktok.NoAccessTikTokActivity;
import com.dormezo.general.enums.social_networks.SocialNetworkType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J37 Web logins: a TikTok login goes to the web login screen, which opens TikTok's login page. */
@RunWith(RobolectricTestRunner.class)
public class SocialNetworkLoginOrLogoutActivityTest {

  @Test
  public void tikTokLoginOpensTheWebLoginPage() {
    FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    Intent login = SocialNetworkLoginOrLogoutActivity.Launcher.createLoginIntent(host, null, SocialNetworkType.TIKTOK, false, false);
    Activity loginActivity = Robolectric.buildActivity(SocialNetworkLoginOrLogoutActivity.class, login).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    Intent web = shadowOf(loginActivity).getNextStartedActivity();
    assertNotNull("no web login started", web);
    assertEquals(NoAccessTikTokActivity.class.getName(), web.getComponent().getClassName());

    Activity webLogin = Robolectric.buildActivity(NoAccessTikTokActivity.class, web).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    WebView webView = RegisteredUser.find(webLogin.getWindow().getDecorView(), WebView.class);
    assertEquals("https://tiktok.com/login", shadowOf(webView).getLastLoadedUrl());
  }
}
