package com.bralero.call.master.dial.contacts.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.telecom.Call;
import android.telecom.CallScreeningService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCallScreeningService;

/** J33 Dialer call screening: with hidden numbers blocked, an incoming hidden call is rejected. */
@RunWith(RobolectricTestRunner.class)
public class AppCallScreeningServiceTest {

  @Test
  public void hiddenIncomingCallIsRejected() throws Exception {
    RuntimeEnvironment.getApplication().getSharedPreferences("settings.db", Context.MODE_PRIVATE)
        .edit().putBoolean("block_hidden_numbers", true).commit();
    AppCallScreeningService service = Robolectric.setupService(AppCallScreeningService.class);

    Call.Details hidden = new Call.Details(Call.STATE_RINGING, "call1", null, 0, null, 0, null, 0, 0, null, 0L, null, 0,
        null, new Bundle(), new Bundle(), 0L, null, Call.Details.DIRECTION_INCOMING, 0, null);
    service.onScreenCall(hidden);

    ShadowCallScreeningService shadow = shadowOf(service);
    for (int i = 0; i < 50 && !shadow.getLastRespondToCallInput().isPresent(); i++) {
      Thread.sleep(100);
    }
    assertTrue("the call got no response", shadow.getLastRespondToCallInput().isPresent());
    CallScreeningService.CallResponse response = shadow.getLastRespondToCallInput().get().getCallResponse();
    assertNotNull(response);
    assertTrue(response.getDisallowCall());
    assertTrue(response.getRejectCall());
  }
}
