package com.dormezo.activities.system_alert_permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.dormezo.activities.permission_dialog.PermissionDialogActivity;
import com.dormezo.activities.registration.registration_activity.RegistrationActivity;
import com.dormezo.syncmeapp.R;

import java.util.EnumSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import unnamed.PermissionGroup;

/** Permission screens: the onboarding's draw-on-top step opens the overlay permission screen, which sends the user to the system setting and returns granted; the permission dialog returns granted once its permissions are given. */
@RunWith(RobolectricTestRunner.class)
public class SystemAlertPermissionActivityTest {

  @Test
  public void drawOnTopStepReturnsGrantedAfterSystemSetting() {
    ShadowSettings.setCanDrawOverlays(false);
    RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), RegistrationActivity.class)).setup().get();
    registration.requestDrawOnTopPermission();
    shadowOf(Looper.getMainLooper()).idle();
    ShadowActivity.IntentForResult request = shadowOf(registration).getNextStartedActivityForResult();
    assertNotNull("the step opened no permission screen", request);
    assertEquals(SystemAlertPermissionActivity.class.getName(), request.intent.getComponent().getClassName());

    ActivityController<SystemAlertPermissionActivity> screen = Robolectric.buildActivity(SystemAlertPermissionActivity.class, request.intent).setup();
    screen.get().findViewById(R.id.button_allow).performClick();
    Intent setting = shadowOf(screen.get()).getNextStartedActivity();
    assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, setting.getAction());
    assertEquals("package:" + RuntimeEnvironment.getApplication().getPackageName(), setting.getDataString());

    ShadowSettings.setCanDrawOverlays(true);
    screen.pause().resume();
    assertTrue(screen.get().isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
  }

  @Test
  public void grantedRequestReturnsOkWhenTheOverlayIsGrantedButNotRequired() {
    Application app = RuntimeEnvironment.getApplication();
    ShadowSettings.setCanDrawOverlays(true);
    PermissionDialogActivity screen = Robolectric.buildActivity(PermissionDialogActivity.class,
        PermissionDialogActivity.Launcher.createIntent(app, false, EnumSet.of(PermissionGroup.SMS), null)).setup().get();
    String[] sms = {Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS};
    shadowOf(app).grantPermissions(sms);
    screen.onRequestPermissionsResult(1, sms, new int[] {0, 0, 0});
    assertTrue(screen.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
  }
}
