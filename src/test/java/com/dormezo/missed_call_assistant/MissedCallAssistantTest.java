package com.dormezo.missed_call_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.general.enums.WorkerType;
import com.dormezo.services.ICEDuringCallService;
import com.dormezo.testing.QueuedWork;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import unnamed.PrefsStore;
import unnamed.SettingsStore;

/** Missed-call assistant: each of two missed calls gets the assistant's reply SMS through the host's SMS sending. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MissedCallAssistantTest.HostSmsManager.class)
public class MissedCallAssistantTest {

  /** The host's SMS service, which Robolectric lacks: it splits a text into parts of at most 160 characters and sends them. */
  @Implements(SmsManager.class)
  public static class HostSmsManager extends ShadowSmsManager {
    static final List<String> SENT = new ArrayList<>();

    @Implementation
    @Override
    protected void sendMultipartTextMessage(String destination, String center, ArrayList<String> parts,
        ArrayList<PendingIntent> sent, ArrayList<PendingIntent> delivered) {
      SENT.add(destination + ": " + String.join("", parts));
    }

    @Implementation
    protected ArrayList<String> divideMessage(String text) {
      ArrayList<String> parts = new ArrayList<>();
      for (int start = 0; start < text.length(); start += 160) {
        parts.add(text.substring(start, Math.min(text.length(), start + 160)));
      }
      return parts;
    }
  }

  @Test
  public void missedCallsGetTheReply() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
    SettingsStore.INSTANCE.setMissedCallAssistantEnabled(true);
    PrefsStore.INSTANCE.setCallAssistantLink("https://assistant.example/c/link");
    TelephonyManager telephony = app.getSystemService(TelephonyManager.class);

    String[] callers = {"+14155550123", "+14155550188"};
    for (String caller : callers) {
      Robolectric.buildService(ICEDuringCallService.class,
          new Intent(app, ICEDuringCallService.class).putExtra("EXTRA_PHONE_NUMBER", caller)).create().startCommand(0, 1);
      shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, caller);
      RegisteredUser.settle();
      shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, caller);
      RegisteredUser.settle();
      QueuedWork.run(WorkerType.MISSED_CALL_ASSISTANT.getTag());
    }
    assertEquals(2, HostSmsManager.SENT.size());
    for (int i = 0; i < callers.length; i++) {
      assertTrue(HostSmsManager.SENT.get(i), HostSmsManager.SENT.get(i).startsWith(callers[i] + ": "));
      assertTrue(HostSmsManager.SENT.get(i), HostSmsManager.SENT.get(i).contains("https://assistant.example/c/link-"));
    }
  }
}
