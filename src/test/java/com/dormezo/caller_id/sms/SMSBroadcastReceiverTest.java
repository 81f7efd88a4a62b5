package com.dormezo.caller_id.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import unnamed.PrefsStore;

/** J24 SMS caller ID: an incoming SMS reaches the manifest's receiver, which hands it to SmsWorker. */
@RunWith(RobolectricTestRunner.class)
public class SMSBroadcastReceiverTest {

  // A 3GPP SMS-DELIVER PDU from +15551234567 with the body "hi".
  private static final byte[] PDU = hex("07911326040000F0040B915155214365F700001120111201000002E834");

  @Test
  public void incomingSmsEnqueuesTheSmsWorker() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    PrefsStore.INSTANCE.setRegistered(true);
    shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);
    ShadowSettings.setCanDrawOverlays(true);

    Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
    sms.putExtra("pdus", new Object[] {PDU});
    sms.putExtra("format", "3gpp");
    app.sendBroadcast(sms);
    shadowOf(Looper.getMainLooper()).idle();

    List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(SmsWorker.TAG).get();
    assertFalse("no SmsWorker was enqueued", work.isEmpty());
    assertEquals(1, work.size());
  }

  private static byte[] hex(String s) {
    byte[] out = new byte[s.length() / 2];
    for (int i = 0; i < out.length; i++) {
      out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
    }
    return out;
  }
}
