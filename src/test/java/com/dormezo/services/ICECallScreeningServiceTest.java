package com.dormezo.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.role.RoleManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telecom.Call;
import android.telecom.CallScreeningService;

import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.testing.TestBackend;

import com.dormezo.syncmeapp.R;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CallDetailsBuilder;
import org.robolectric.shadows.ShadowCallScreeningService;

import unnamed.PrefsStore;
import unnamed.SharedPreferencesProvider;

/** Call screening: an incoming call from a number the backend knows as a top spammer is rejected, its notification naming the formatted number. */
@RunWith(RobolectricTestRunner.class)
public class ICECallScreeningServiceTest {

  private static final String SPAMMER = "+14155550123";

  /** Before the app starts, which fixes its endpoint once. */
  @BeforeClass
  public static void startBackend() throws Exception {
    TestBackend.start();
  }

  @Test
  public void topSpammerFoundOnTheServerIsRejected() throws Exception {
    for (int i = 0; i < 5; i++) {
      TestBackend.reportSpam(TestBackend.register("reporter-" + i), SPAMMER);
    }
    Application app = RuntimeEnvironment.getApplication();
    PrefsStore.INSTANCE.setServerAccessToken(app, TestBackend.register("this-device"));
    PrefsStore.INSTANCE.setRegistered(true);
    SharedPreferencesProvider.INSTANCE.getPreferences(app, false).edit()
        .putBoolean(app.getString(R.string.pref__block_top_spammers), true).commit();
    RegisteredUser.grantCallerIdPermissions();
    shadowOf(app.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_CALL_SCREENING);

    ICECallScreeningService service = Robolectric.buildService(ICECallScreeningService.class).create().get();
    service.onScreenCall(CallDetailsBuilder.newBuilder().setHandle(Uri.fromParts("tel", SPAMMER, null))
        .setCallDirection(Call.Details.DIRECTION_INCOMING).build());
    ShadowCallScreeningService screening = shadowOf(service);
    for (int i = 0; i < 60 && !screening.getLastRespondToCallInput().isPresent(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
    CallScreeningService.CallResponse response = screening.getLastRespondToCallInput().get().getCallResponse();
    assertTrue("the spammer's call was let through", response.getDisallowCall());
    assertTrue(response.getRejectCall());
    assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    Notification blocked = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
    assertEquals("Blocked a call from (415) 555-0123", blocked.extras.getString(Notification.EXTRA_TITLE));
  }
}
