package com.dormezo.activities.web_profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dormezo.activities.WebProfileActivity;
import com.dormezo.general.enums.social_networks.SocialNetworkType;
import com.dormezo.sync.sync_model.SocialNetwork;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmecore.ui.WebViewContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Contact details: a network profile with no app for it opens in the web profile screen. */
@RunWith(RobolectricTestRunner.class)
public class WebProfileActivityTest {

  private static SocialNetwork network(SocialNetworkType type, String id, String profileUrl) {
    SocialNetwork network = new SocialNetwork();
    network.setType(type);
    network.setId(id);
    network.setProfileUrl(profileUrl);
    return network;
  }

  private static String shownUrl(SocialNetwork network) {
    Intent intent = WebProfileActivity.createIntent(RuntimeEnvironment.getApplication(), network);
    WebProfileActivity activity = Robolectric.buildActivity(WebProfileActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf(((WebViewContainer) activity.findViewById(R.id.activity_web_profile__webView)).webView).getLastLoadedUrl();
  }

  @Test
  public void opensTheProfilePageOfEachNetwork() {
    assertEquals("http://vk.com/id123", shownUrl(network(SocialNetworkType.VK, "123", null)));
    assertEquals("https://github.com/someone", shownUrl(network(SocialNetworkType.GITHUB, "77", "https://github.com/someone")));
  }

  @Test
  public void noIntentWithoutAProfileUrl() {
    assertNull(WebProfileActivity.createIntent(RuntimeEnvironment.getApplication(), network(SocialNetworkType.GITHUB, "77", null)));
  }
}
