package com.dormezo.activities.social_network_login_or_logout;

import android.widget.TextView;
import com.dormezo.activities.base_scrape.BaseLoginScrapeActivity;
import com.dormezo.activities.fb.NoAccessFacebookLoginActivity;
import com.dormezo.activities.friend_chooser.ManualTwitterMatchActivity;
import com.dormezo.activities.ig.IGHtmlParser;
import com.dormezo.sn_managers.ig.entities.IGUser;
import com.dormezo.syncmeapp.R;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import static org.junit.Assert.assertTrue;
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
import com.dormezo.sn_managers.fb.cache.FBCacheManager;
import com.dormezo.sn_managers.fb.entities.FBFriendUser;
import com.dormezo.sn_managers.no_access_fb.NoAccessFBManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Web logins: a TikTok login goes to the web login screen, which opens TikTok's login page; the manual Twitter match
 * screen keeps the user it matches for; Facebook's cookie popup reloads the page once; Facebook's web-view friends stay
 * apart from its other friends; an Instagram page keeps the user found first.
 */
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

  @Test
  public void manualTwitterMatchKeepsTheUserAndShowsTheContact() {
    Intent intent = ManualTwitterMatchActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "1001", "Dana Levi");
    Activity match = Robolectric.buildActivity(ManualTwitterMatchActivity.class, intent).setup().get();
    assertEquals("1001", ReflectionHelpers.getField(match, "userId"));
    assertTrue(((TextView) match.findViewById(R.id.title_textview)).getText().toString().contains("Dana Levi"));
  }

  @Test
  public void facebookCookiesPopupReloadsThePageOnce() {
    NoAccessFacebookLoginActivity login = Robolectric.buildActivity(NoAccessFacebookLoginActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    login.mode = BaseLoginScrapeActivity.ScrapeMode.SEARCH_USER;
    String page = "<html><div role=\"dialog\" aria-labelledby=\"manage_cookies_title\"></div></html>";
    login.parseHtml(page);
    login.parseHtml(page);
    assertEquals(1, shadowOf(login.getWebView()).getReloadInvocations());
  }

  @Test
  public void facebookWebViewFriendsStayApartFromOtherFriends() {
    NoAccessFBManager.INSTANCE.init();
    FBCacheManager cache = (FBCacheManager) NoAccessFBManager.INSTANCE.getCacheManager();
    cache.putToHeavyCache("GET_FRIENDS_KEY", new ArrayList<>(List.of(facebookFriend("1", "Ann Lee"))));
    cache.putToHeavyCache("WEBVIEW_FRIENDS_KEY", new ArrayList<>(List.of(facebookFriend("2", "Bob Ray"))));
    shadowOf(Looper.getMainLooper()).idle();
    NoAccessFBManager.INSTANCE.getFriends();
    shadowOf(Looper.getMainLooper()).idle();
    List<FBFriendUser> webViewFriends = cache.getWebViewFriends();
    assertEquals(1, webViewFriends.size());
    assertEquals("2", webViewFriends.get(0).getUid());
  }

  private static FBFriendUser facebookFriend(String uid, String name) {
    FBFriendUser friend = new FBFriendUser();
    friend.setUid(uid);
    friend.setFullName(name);
    return friend;
  }

  @Test
  public void instagramUserKeepsPhotosAndUserNameFoundFirst() {
    String page = "{\"profile_pic_url_hd\":\"https://cdn.example/big.jpg\",\"full_name\":\"Dana Levi\",\"id\":\"42\","
        + "\"profile_pic_url\":\"https://cdn.example/small.jpg\",\"username\":\"dana\"} \"viewerId\":\"42\"";
    IGUser user = new IGUser();
    IGHtmlParser.findAndAddUserDetails(page, user);
    assertEquals("42", user.getIdStr());
    assertEquals("dana", user.getUserName());
    assertEquals("https://cdn.example/big.jpg", user.getBigPictureUrl());
  }
}
