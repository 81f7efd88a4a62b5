package com.dormezo.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.deeplink.DeepLinkActivity;
import com.dormezo.general.enums.NotificationType;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PrefsStore;

/** J04 Push and deep links: a general push (type 202) posts a notification whose tap opens the linked main-screen tab. */
@RunWith(RobolectricTestRunner.class)
public class FCMServiceTest {

  @Test
  public void generalPushLinksToContactsSync() {
    PrefsStore.INSTANCE.setRegistered(true);
    Bundle data = new Bundle();
    data.putString("type", "202");
    data.putString("data", "{\"title\":\"Sync your contacts\",\"message\":\"New matches\",\"destination\":\"sync_contacts\"}");
    Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage(data));

    NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    Notification notification = shadowOf(manager).getNotification(NotificationType.GENERAL_MESSAGE.id);
    assertNotNull("no notification posted", notification);
    assertEquals("Sync your contacts", notification.extras.getString(Notification.EXTRA_TITLE));

    Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
    DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class, tap).create().get();
    Intent next = shadowOf(link).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("CONTACTS_SYNC", next.getStringExtra("last_selected_fragment"));
  }
}
