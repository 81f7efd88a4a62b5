package me.sync.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Person;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.caller_id.sms.after_sms.ui.AfterSMSActivity;
import com.dormezo.syncmeapp.R;
import com.dormezo.testing.TestBackend;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTelephony;

import unnamed.PrefsStore;

/** Notification caller ID: a messenger's call shows the caller's name in the overlay; a phishing SMS from the default SMS app opens the after-SMS screen with its fraud warning. */
@RunWith(RobolectricTestRunner.class)
public class CidNotificationListenerServiceTest {

  @Test
  public void messengerCallShowsTheCaller() throws Exception {
    TestBackend.start();
    TestBackend.suggestName("+14155550123", "Ada Lovelace");
    Application app = RuntimeEnvironment.getApplication();
    PrefsStore.INSTANCE.setServerAccessToken(app, TestBackend.register("this-device"));
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();

    ServiceController<CidNotificationListenerService> controller =
        Robolectric.buildService(CidNotificationListenerService.class).create();
    CidNotificationListenerService service = controller.get();
    service.onListenerConnected();
    RegisteredUser.settle();
    PendingIntent action = PendingIntent.getBroadcast(app, 0, new Intent("call"), PendingIntent.FLAG_IMMUTABLE);
    Notification call = new Notification.Builder(app, "calls")
        .setContentTitle("+1 415-555-0123").setContentText("Incoming voice call").setOngoing(true)
        .setStyle(Notification.CallStyle.forIncomingCall(new Person.Builder().setName("+1 415-555-0123").build(), action, action))
        .setCategory(Notification.CATEGORY_CALL).build();
    service.onNotificationPosted(new StatusBarNotification("com.whatsapp", "com.whatsapp", 1, null,
        Process.myUid(), 0, 0, call, Process.myUserHandle(), System.currentTimeMillis()));
    boolean shown = false;
    for (int i = 0; i < 5 && !shown; i++) {
      RegisteredUser.settle();
      shown = RegisteredUser.overlayShows("Ada Lovelace");
    }
    assertTrue("the messenger's caller is not shown", shown);
    controller.destroy();
  }

  @Test
  public void phishingSmsShowsTheFraudWarning() throws Exception {
    TestBackend.start();
    JsonObject report = new JsonObject();
    report.addProperty("ACCESS_TOKEN", TestBackend.register("reporter"));
    report.addProperty("phone", "+14155550123");
    report.addProperty("is_fraud", true);
    TestBackend.post("caller_id/report_spam", report);
    Application app = RuntimeEnvironment.getApplication();
    PrefsStore.INSTANCE.setServerAccessToken(app, TestBackend.register("this-device"));
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.google.android.apps.messaging");
    // The user gave the app notification access, as the connected listener implies.
    Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
        new ComponentName(app, CidNotificationListenerService.class).flattenToString());

    ServiceController<CidNotificationListenerService> controller =
        Robolectric.buildService(CidNotificationListenerService.class).create();
    CidNotificationListenerService service = controller.get();
    service.onListenerConnected();
    RegisteredUser.settle();
    String text = "Your parcel is held: pay at http://parcel-fee.example/pay";
    Notification sms = new Notification.Builder(app, "sms").setContentTitle("+1 415-555-0123").setContentText(text)
        .setStyle(new Notification.MessagingStyle(new Person.Builder().setName("Me").build())
            .addMessage(text, System.currentTimeMillis(), new Person.Builder().setName("+1 415-555-0123").build()))
        .setCategory(Notification.CATEGORY_MESSAGE).build();
    service.onNotificationPosted(new StatusBarNotification("com.google.android.apps.messaging", "com.google.android.apps.messaging", 2,
        null, Process.myUid(), 0, 0, sms, Process.myUserHandle(), System.currentTimeMillis()));
    Intent screen = null;
    for (int i = 0; i < 5 && screen == null; i++) {
      RegisteredUser.settle();
      screen = shadowOf(app).getNextStartedActivity();
    }
    assertEquals(AfterSMSActivity.class.getName(), screen.getComponent().getClassName());
    AfterSMSActivity activity = Robolectric.buildActivity(AfterSMSActivity.class, screen).setup().get();
    RegisteredUser.settle();
    assertTrue("no fraud warning", RegisteredUser.showsText(activity.getWindow().getDecorView(),
        app.getString(R.string.cid_ai_msg_phishing_alert)));
    controller.destroy();
  }
}
