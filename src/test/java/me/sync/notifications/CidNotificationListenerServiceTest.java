package me.sync.notifications;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Person;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.testing.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.PrefsStore;

/** J25 Notification caller ID: a messenger's call notification reaches the VoIP caller ID, whose overlay shows the caller's name. */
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
}
