package com.dormezo.caller_id.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;

import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.caller_id.sms.after_sms.ui.AfterSMSActivity;
import com.dormezo.testing.QueuedWork;
import com.dormezo.testing.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PrefsStore;

/** SMS caller ID: each of two incoming SMS, each received twice, goes through SmsWorker to the after-SMS screen, which shows the sender's caller ID. */
@RunWith(RobolectricTestRunner.class)
public class SMSBroadcastReceiverTest {

  // 3GPP SMS-DELIVER PDUs from +15551234567 and +15551234568 with the body "hi".
  private static final String PDU = "07911326040000F0040B915155214365F%s00001120111201000002E834";

  @Test
  public void incomingSmsShowsTheSendersCallerId() throws Exception {
    TestBackend.start();
    TestBackend.suggestName("+15551234567", "Ada Lovelace");
    TestBackend.suggestName("+15551234568", "Bob Smith");
    Application app = RuntimeEnvironment.getApplication();
    PrefsStore.INSTANCE.setServerAccessToken(app, TestBackend.register("this-device"));
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS);

    String[][] senders = {{"7", "Ada Lovelace"}, {"8", "Bob Smith"}};
    for (String[] sender : senders) {
      // Each SMS arrives twice; the copy is dropped and keeps the first one's pending screen.
      for (int copy = 0; copy < 2; copy++) {
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        sms.putExtra("pdus", new Object[] {hex(String.format(PDU, sender[0]))});
        sms.putExtra("format", "3gpp");
        app.sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idle();
        QueuedWork.run(SmsWorker.TAG);
      }
      RegisteredUser.settle();

      Intent screen = shadowOf(app).getNextStartedActivity();
      assertEquals(AfterSMSActivity.class.getName(), screen.getComponent().getClassName());
      AfterSMSActivity activity = Robolectric.buildActivity(AfterSMSActivity.class, screen).setup().get();
      RegisteredUser.settle();
      assertTrue("the after-SMS screen does not show " + sender[1],
          RegisteredUser.showsText(activity.getWindow().getDecorView(), sender[1]));
    }
  }

  private static byte[] hex(String s) {
    byte[] out = new byte[s.length() / 2];
    for (int i = 0; i < out.length; i++) {
      out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
    }
    return out;
  }
}
