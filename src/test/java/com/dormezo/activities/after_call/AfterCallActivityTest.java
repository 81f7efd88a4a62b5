package com.dormezo.activities.after_call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.dormezo.activities.after_call.fragments.horizontal.actions.ActionsAdapter;
import com.dormezo.activities.after_call.fragments.horizontal.actions.HorizontalStyleListItem;
import com.dormezo.activities.after_call.fragments.horizontal.actions.HorizontalStyleListItemExtended;
import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.services.ICEDuringCallService;
import com.dormezo.syncmeapp.R;
import com.dormezo.testing.TestBackend;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import unnamed.PrefsStore;
import unnamed.RemoteConfigManager;
import unnamed.SuggestNameDialogFragment;

/**
 * After-call screen: the end of a call opens it once (the host creating it), its Call action dials the
 * caller's number, and the horizontal style offers the installed messengers and the suggest-name dialog and hides
 * the ad space when no ad loads.
 */
@RunWith(RobolectricTestRunner.class)
public class AfterCallActivityTest {

  private static final String CALLER = "+14155550123";

  @Test
  public void endOfCallOpensOneScreenWhoseCallActionDialsTheCaller() throws Exception {
    List<Intent> started = new ArrayList<>();
    AfterCallActivity screen = endCall(started);
    assertEquals("after-call screens started: " + started, 1, started.size());

    ((ViewGroup) screen.findViewById(R.id.actionsView)).getChildAt(0).performClick();
    Intent dial = shadowOf(screen).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals("tel:4155550123", dial.getData().toString());
  }

  @Test
  public void horizontalScreenOffersInstalledMessengersAndSuggestName() throws Exception {
    Map<String, Object> config = new HashMap<>(RemoteConfigManager.INSTANCE.getDefaults());
    config.put("is_horizontal_style_after_call", true);
    FirebaseRemoteConfig.getInstance().setDefaultsAsync(config);
    install("com.whatsapp", "api.whatsapp.com");
    install("org.telegram.messenger", "t.me");

    AfterCallActivity screen = endCall(new ArrayList<>());
    RecyclerView actions = screen.findViewById(R.id.allActionsRecyclerView);
    List<HorizontalStyleListItem> items = new ArrayList<>();
    for (HorizontalStyleListItemExtended item : ((ActionsAdapter) actions.getAdapter()).getHorizontalStyleListItems()) {
      items.add(item.getItem());
    }
    assertTrue("no WhatsApp action in " + items, items.contains(HorizontalStyleListItem.WhatsApp));
    assertTrue("no Telegram action in " + items, items.contains(HorizontalStyleListItem.Telegram));

    screen.findViewById(R.id.suggestNameClickableView).performClick();
    settle(500);
    boolean suggestShown = false;
    Fragment afterCall = screen.getSupportFragmentManager().findFragmentByTag("AfterCallFragment");
    for (Object fragment : afterCall.getChildFragmentManager().getFragments()) {
      suggestShown |= fragment instanceof SuggestNameDialogFragment;
    }
    assertTrue("the suggest-name dialog did not open", suggestShown);
  }

  @Test
  public void horizontalScreenHidesTheAdSpaceWhenNoAdLoads() throws Exception {
    Map<String, Object> config = new HashMap<>(RemoteConfigManager.INSTANCE.getDefaults());
    config.put("is_horizontal_style_after_call", true);
    FirebaseRemoteConfig.getInstance().setDefaultsAsync(config);

    try {
      AfterCallActivity screen = endCall(new ArrayList<>());
      settle(1000);
      assertEquals("the empty ad space stays", View.GONE, screen.findViewById(R.id.ad_view_parent_center).getVisibility());
    } finally {
      // The config stand-in outlives the test; the standard style comes back for the next.
      FirebaseRemoteConfig.getInstance().setDefaultsAsync(RemoteConfigManager.INSTANCE.getDefaults());
    }
  }

  /** An app that opens https links of the host, as the messenger does. */
  private static void install(String packageName, String host) {
    ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
    ComponentName chat = new ComponentName(packageName, packageName + ".Chat");
    packages.addActivityIfNotPresent(chat);
    IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    filter.addDataScheme("https");
    filter.addDataAuthority(host, null);
    packages.addIntentFilterForActivity(chat, filter);
  }

  /** Rings, answers and ends a call through the during-call service; the test creates each after-call screen started. */
  private static AfterCallActivity endCall(List<Intent> started) throws Exception {
    TestBackend.start();
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    Application app = RuntimeEnvironment.getApplication();
    PrefsStore.INSTANCE.setServerAccessToken(app, TestBackend.register("this-device"));
    Intent start = new Intent(app, ICEDuringCallService.class).putExtra("EXTRA_PHONE_NUMBER", CALLER);
    ICEDuringCallService service = Robolectric.buildService(ICEDuringCallService.class, start).create().startCommand(0, 1).get();
    service.onPhoneStateChanged(TelephonyManager.CALL_STATE_RINGING, CALLER);
    settle(1000);
    service.onPhoneStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, CALLER);
    settle(1000);
    service.onPhoneStateChanged(TelephonyManager.CALL_STATE_IDLE, CALLER);
    AfterCallActivity screen = null;
    for (int i = 0; i < 150; i++) {
      settle(100);
      Intent next;
      while ((next = shadowOf(app).getNextStartedActivity()) != null) {
        if (next.getComponent().getClassName().equals(AfterCallActivity.class.getName())) {
          started.add(next);
          screen = Robolectric.buildActivity(AfterCallActivity.class, next).setup().get();
        }
      }
    }
    assertNotNull("no after-call screen was started", screen);
    return screen;
  }

  private static void settle(long ms) throws InterruptedException {
    Thread.sleep(50);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }
}
