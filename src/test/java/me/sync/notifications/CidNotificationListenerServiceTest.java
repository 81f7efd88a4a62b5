package me.sync.notifications;

import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** J25 Notification caller ID: the listener service gets its pipeline from the app's graph and takes a messenger's call notification. */
@RunWith(RobolectricTestRunner.class)
public class CidNotificationListenerServiceTest {

  @Test
  public void serviceWiresItsPipelineAndTakesACallNotification() {
    ServiceController<CidNotificationListenerService> controller =
        Robolectric.buildService(CidNotificationListenerService.class).create();
    CidNotificationListenerService service = controller.get();
    service.onListenerConnected();
    Notification call = new Notification.Builder(RuntimeEnvironment.getApplication(), "calls")
        .setContentTitle("+1 415-555-0123").setContentText("Incoming voice call")
        .setCategory(Notification.CATEGORY_CALL).build();
    service.onNotificationPosted(new StatusBarNotification("com.whatsapp", "com.whatsapp", 1, null,
        Process.myUid(), 0, 0, call, Process.myUserHandle(), System.currentTimeMillis()));
    assertTrue(service.getActiveNotificationsList().isEmpty());
    controller.destroy();
  }
}
