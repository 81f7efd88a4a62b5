package com.dormezo.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.general.enums.NotificationType;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Caller-ID clips: a friend's shared clip arrives by push (type 701) and its notification opens the friends' clips; an update (702) notifies nobody. */
@RunWith(RobolectricTestRunner.class)
public class ClipPushTest {

  private final NotificationManager manager = (NotificationManager)
      RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

  @Before
  public void registeredUser() {
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
  }

  private static void push(String type, String phone) {
    Bundle data = new Bundle();
    data.putString("type", type);
    data.putString("data", "{\"phone\":\"" + phone + "\"}");
    Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage(data));
  }

  @Test
  public void sharedClipNotifiesAndOpensFriendsClips() {
    for (String phone : new String[] {"+12025550143", "+12025550177"}) {
      push("701", phone);
      Notification notification = shadowOf(manager).getNotification(NotificationType.CLIP_SHARED_WITH_ME.id);
      assertNotNull("no notification for " + phone, notification);
      String text = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
      assertTrue(text, text.replaceAll("[^0-9]", "").endsWith(phone.substring(2)));
      Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
      assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
      assertEquals("CALLER_ID_CLIPS__FRIENDS_CLIPS", tap.getStringExtra("last_selected_fragment"));
    }
  }

  @Test
  public void clipUpdateShowsNoNotification() {
    push("702", "+12025550143");
    assertNull(shadowOf(manager).getNotification(NotificationType.CLIP_SHARED_WITH_ME.id));
  }
}
