package com.bralero.call.master.dial.contacts.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.telecom.Call;
import android.telecom.CallScreeningService;

import com.dormezo.caller_id.db.CallerIdDBManager;
import com.dormezo.caller_id.db.room.entity.SpamCallEntity;
import com.dormezo.syncmeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCallScreeningService;

import unnamed.PhoneHelper;
import unnamed.SharedPreferencesProvider;

/**
 * Dialer call screening: with hidden numbers blocked, an incoming hidden call is rejected; a number on the app's block
 * list is rejected while another rings; the app's own private-number setting, with its mute method, silences a hidden call.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCallScreeningServiceTest {

  @Test
  public void hiddenIncomingCallIsRejected() throws Exception {
    RuntimeEnvironment.getApplication().getSharedPreferences("settings.db", Context.MODE_PRIVATE)
        .edit().putBoolean("block_hidden_numbers", true).commit();

    CallScreeningService.CallResponse response = screen(null);
    assertTrue(response.getDisallowCall());
    assertTrue(response.getRejectCall());
  }

  @Test
  public void numberOnTheAppsBlockListIsRejected() throws Exception {
    SpamCallEntity blocked = new SpamCallEntity();
    blocked.setPhoneNumber(PhoneHelper.normalizePhone("+14155550123"));
    Thread store = new Thread(() -> CallerIdDBManager.INSTANCE.addSpamPhone(blocked));
    store.start();
    store.join();

    CallScreeningService.CallResponse listed = screen(Uri.fromParts("tel", "+14155550123", null));
    assertTrue("the blocked number rang through", listed.getDisallowCall());
    assertTrue(listed.getRejectCall());
    assertFalse("another number was blocked", screen(Uri.fromParts("tel", "+14155550188", null)).getDisallowCall());
  }

  @Test
  public void appsPrivateNumberSettingSilencesHiddenCall() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferencesProvider.INSTANCE.getPreferences(app, false).edit()
        .putBoolean(app.getString(R.string.pref__block_private_numbers), true)
        .putString(app.getString(R.string.com_dormezo_pref_silent_ringtone_when_spam), "1").commit();

    CallScreeningService.CallResponse response = screen(null);
    assertTrue("the hidden call was not silenced", response.getSilenceCall());
    assertFalse(response.getDisallowCall());
  }

  /** Screens an incoming call from the handle (null: a hidden number) and returns the service's answer. */
  public static CallScreeningService.CallResponse screen(Uri handle) throws InterruptedException {
    AppCallScreeningService service = Robolectric.setupService(AppCallScreeningService.class);
    service.onScreenCall(new Call.Details(Call.STATE_RINGING, "call1", handle, 0, null, 0, null, 0, 0, null, 0L, null, 0,
        null, new Bundle(), new Bundle(), 0L, null, Call.Details.DIRECTION_INCOMING, 0, null));
    ShadowCallScreeningService shadow = shadowOf(service);
    for (int i = 0; i < 50 && !shadow.getLastRespondToCallInput().isPresent(); i++) {
      Thread.sleep(100);
    }
    assertTrue("the call got no response", shadow.getLastRespondToCallInput().isPresent());
    CallScreeningService.CallResponse response = shadow.getLastRespondToCallInput().get().getCallResponse();
    assertNotNull(response);
    return response;
  }
}
