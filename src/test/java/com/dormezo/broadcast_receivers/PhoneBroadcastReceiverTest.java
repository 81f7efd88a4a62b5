package com.dormezo.broadcast_receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dormezo.services.ICEDuringCallService;
import com.dormezo.services.IceDuringCallServiceDelegate;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.dormezo.activities.main_activity.RegisteredUser;
import unnamed.PrefsStore;

/** Phone-state fallback: a ringing PHONE_STATE broadcast starts the during-call service for the caller. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBroadcastReceiverTest {

  @Test
  public void ringingStartsTheDuringCallService() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    PrefsStore.INSTANCE.setRegistered(true);
    RegisteredUser.grantCallerIdPermissions();

    app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
        .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+14155550123"));
    Intent started = null;
    for (int i = 0; i < 40 && started == null; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      started = shadowOf(app).getNextStartedService();
    }
    assertNotNull("no service was started", started);
    assertEquals(ICEDuringCallService.class.getName(), started.getComponent().getClassName());
    assertEquals("+14155550123", started.getStringExtra("EXTRA_PHONE_NUMBER"));
  }

  @Test
  public void aSecondRingingOfTheSameCallIsNotQueuedAsWaiting() {
    Application app = RuntimeEnvironment.getApplication();
    PhoneBroadcastReceiver receiver = new PhoneBroadcastReceiver();
    receiver.inject(app);
    PhoneStateHandler handler = receiver.getStateHandler();
    PhoneBroadcastReceiver.StateHolder.INSTANCE.setState(PhoneBroadcastReceiver.CallState.IDLE);
    IceDuringCallServiceDelegate.Companion.setStartServiceEnabled(false);

    Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
        .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+14155550123");
    handler.handlePhoneStateChange(ringing);
    handler.handlePhoneStateChange(ringing);
    boolean queued = handler.hasPendingCalls();
    handler.handlePhoneStateChange(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
    assertFalse("the ringing call was queued as a waiting call", queued);
  }
}
