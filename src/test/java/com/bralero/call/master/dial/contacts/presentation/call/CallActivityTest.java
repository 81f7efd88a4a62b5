package com.bralero.call.master.dial.contacts.presentation.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.Phone;

import androidx.lifecycle.ViewModelProvider;

import com.bralero.call.master.dial.contacts.service.AppInCallService;
import com.bralero.call.master.dial.contacts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * In-call service and call screen: an outgoing call handed to AppInCallService opens the call screen, which
 * shows that call; sending the location, when none can be had, says so.
 */
@RunWith(RobolectricTestRunner.class)
public class CallActivityTest {

  @Test
  public void callScreenShowsTheDialledCall() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    AppInCallService service = Robolectric.buildService(AppInCallService.class,
        new Intent("android.telecom.InCallService")).create().bind().get();
    Call call = ReflectionHelpers.callConstructor(Call.class,
        ClassParameter.from(Phone.class, null), ClassParameter.from(String.class, "call1"),
        ClassParameter.from(InCallAdapter.class, null), ClassParameter.from(String.class, app.getPackageName()),
        ClassParameter.from(int.class, 35));
    shadowOf(call).setState(Call.STATE_DIALING);
    shadowOf(call).setDetails(new Call.Details(Call.STATE_DIALING, "call1", Uri.parse("tel:+15551234567"), 1, null, 0, null,
        0, 0, null, 0L, null, 0, null, new Bundle(), new Bundle(), 0L, null, Call.Details.DIRECTION_OUTGOING, 0, null));
    service.onCallAdded(call);
    shadowOf(Looper.getMainLooper()).idle();
    Intent started = shadowOf(app).getNextStartedActivity();
    assertNotNull("no call screen opened", started);
    assertEquals(CallActivity.class.getName(), started.getComponent().getClassName());

    CallActivity activity = Robolectric.buildActivity(CallActivity.class, started).setup().get();
    CallViewModel viewModel = new ViewModelProvider(activity).get(CallViewModel.class);
    for (int i = 0; i < 30 && !String.valueOf(viewModel.getState().getValue().getActiveCallState()).contains("5551234567"); i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(String.valueOf(viewModel.getState().getValue().getActiveCallState()).contains("5551234567"));
    assertFalse(activity.isFinishing());

    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    viewModel.onSendLocationClick();
    for (int i = 0; i < 30 && ShadowToast.getTextOfLatestToast() == null; i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals("the failed location look-up is not told", app.getString(R.string.error_get_location), ShadowToast.getTextOfLatestToast());
  }
}
