package com.dormezo.services;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;

import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.testing.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.PrefsStore;
import unnamed.SettingsStore;

/** During a call: the phone rings, the overlay shows the caller's name from the backend; off-hook, the floating bubble appears. */
@RunWith(RobolectricTestRunner.class)
public class ICEDuringCallServiceTest {

  private static final String CALLER = "+14155550123";

  @Test
  public void ringingShowsTheCallerAndOffHookTheBubble() throws Exception {
    TestBackend.start();
    TestBackend.suggestName(CALLER, "Ada Lovelace");
    Application app = RuntimeEnvironment.getApplication();
    PrefsStore.INSTANCE.setServerAccessToken(app, TestBackend.register("this-device"));
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    SettingsStore.INSTANCE.setCallRecordingFeatureEnabled(true);
    SettingsStore.INSTANCE.setCallRecordingEnabled(true);

    Robolectric.buildService(ICEDuringCallService.class,
        new Intent(app, ICEDuringCallService.class).putExtra("EXTRA_PHONE_NUMBER", CALLER)).create().startCommand(0, 1);
    TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
    shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, CALLER);
    RegisteredUser.settle();
    assertTrue("the overlay does not show the caller's name", RegisteredUser.overlayShows("Ada Lovelace"));

    shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, CALLER);
    RegisteredUser.settle();
    boolean bubble = false;
    Object windowManager = app.getSystemService(Context.WINDOW_SERVICE);
    for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
      bubble |= view.isShown() && view.findViewById(me.sync.phone_call_recording_floating_view.R.id.idleContainer) != null;
    }
    assertTrue("no floating bubble", bubble);
  }
}
