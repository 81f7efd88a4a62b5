package com.dormezo.services;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.testing.TestBackend;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import unnamed.PrefsStore;
import unnamed.SettingsStore;

/** J16 During a call: the phone rings, the overlay shows the caller's name from the backend; off-hook, the floating bubble appears. */
@RunWith(RobolectricTestRunner.class)
public class ICEDuringCallServiceTest {

  private static final String CALLER = "+14155550123";

  @Test
  public void ringingShowsTheCallerAndOffHookTheBubble() throws Exception {
    TestBackend.start();
    JsonObject name = new JsonObject();
    name.addProperty("ACCESS_TOKEN", TestBackend.register("friend"));
    name.addProperty("phone", CALLER);
    name.addProperty("suggested_name", "Ada Lovelace");
    TestBackend.post("caller_id/update_caller_id", name);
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
    assertTrue("the overlay does not show the caller's name", windowShows("Ada Lovelace"));

    shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, CALLER);
    RegisteredUser.settle();
    boolean bubble = false;
    for (View view : windows()) {
      bubble |= view.isShown() && view.findViewById(me.sync.phone_call_recording_floating_view.R.id.idleContainer) != null;
    }
    assertTrue("no floating bubble", bubble);
  }

  private static List<View> windows() {
    WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
    return ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windowManager)).getViews();
  }

  private static boolean windowShows(String text) {
    for (View view : windows()) {
      if (RegisteredUser.showsText(view, text)) {
        return true;
      }
    }
    return false;
  }
}
