package com.dormezo.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dormezo.activities.caller_id_theme_chooser.CallerIdThemeChooserActivity;
import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.activities.show_dialog.ShowDialogActivity;
import com.dormezo.deeplink.DeepLinkActivity;
import com.dormezo.gcm.messages.handlers.general.PushLink;
import com.dormezo.general.enums.NotificationType;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PrefsStore;

/**
 * Push and deep links: a general push (type 202) posts a notification whose tap opens the linked screen; a
 * referral push (401) posts its gift notification; a help-desk reply (type 601) posts one whose tap opens the ticket.
 */
@RunWith(RobolectricTestRunner.class)
public class FCMServiceTest {

  @Test
  public void generalPushLinksToContactsSync() {
    Notification notification = push("202",
        "{\"title\":\"Sync your contacts\",\"message\":\"New matches\",\"destination\":\"sync_contacts\"}",
        NotificationType.GENERAL_MESSAGE);
    assertEquals("Sync your contacts", notification.extras.getString(Notification.EXTRA_TITLE));

    Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
    DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class, tap).create().get();
    Intent next = shadowOf(link).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("CONTACTS_SYNC", next.getStringExtra("last_selected_fragment"));
  }

  @Test
  public void themesPushOpensChooserOverMain() {
    Notification notification = push("202", "{\"title\":\"New themes\",\"message\":\"Try one\",\"destination\":\"themes\"}",
        NotificationType.GENERAL_MESSAGE);

    DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class, tap(notification)).create().get();
    Intent chooser = shadowOf(link).getNextStartedActivity();
    Intent main = shadowOf(link).getNextStartedActivity();
    assertEquals(CallerIdThemeChooserActivity.class.getName(), chooser.getComponent().getClassName());
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
  }

  @Test
  public void laterGeneralPushOpensItsOwnDestination() {
    push("202", "{\"title\":\"New themes\",\"message\":\"Try one\",\"destination\":\"themes\"}", NotificationType.GENERAL_MESSAGE);
    Notification notification = push("202",
        "{\"title\":\"Sync your contacts\",\"message\":\"New matches\",\"destination\":\"sync_contacts\"}",
        NotificationType.GENERAL_MESSAGE);
    assertEquals(PushLink.sync_contacts, shadowOf(notification.contentIntent).getSavedIntent().getSerializableExtra("extra_navigation_point"));
  }

  @Test
  public void referralPushPostsGiftNotification() {
    long expiry = System.currentTimeMillis() + 7L * 24 * 3600 * 1000;
    Notification notification = push("401", "{\"gift_expiry_date\":" + expiry + "}", NotificationType.GENERAL_MESSAGE);

    assertEquals(expiry, PrefsStore.INSTANCE.getReferralInitialExpirationDate());
    assertEquals("A gift for inviting your friends", notification.extras.getString(Notification.EXTRA_TITLE));
    Intent main = tap(notification);
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    assertEquals(expiry, main.getLongExtra("extra_from_friend_invite_gift_grant_notification_expiration_time", 0));
  }

  @Test
  public void helpDeskReplyOpensTheTicket() {
    Notification notification = push("601", "{\"ticket_id\":\"1234\"}", NotificationType.HELP_DESK);
    Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
    assertEquals(ShowDialogActivity.class.getName(), tap.getComponent().getClassName());
    assertEquals("1234", tap.getStringExtra("EXTRA_HELP_DESK_TICKET_ID"));
  }

  @Test
  public void laterHelpDeskReplyOpensItsOwnTicket() {
    push("601", "{\"ticket_id\":\"1234\"}", NotificationType.HELP_DESK);
    Notification notification = push("601", "{\"ticket_id\":\"5678\"}", NotificationType.HELP_DESK);
    assertEquals("5678", shadowOf(notification.contentIntent).getSavedIntent().getStringExtra("EXTRA_HELP_DESK_TICKET_ID"));
  }

  /** A registered user's device receives the push; returns the notification it posted. */
  private static Notification push(String type, String json, NotificationType posted) {
    PrefsStore.INSTANCE.setRegistered(true);
    Bundle data = new Bundle();
    data.putString("type", type);
    data.putString("data", json);
    Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage(data));
    NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    Notification notification = shadowOf(manager).getNotification(posted.id);
    assertNotNull("no notification posted", notification);
    return notification;
  }

  /** What the system starts when the notification is tapped. */
  private static Intent tap(Notification notification) {
    try {
      notification.contentIntent.send();
    } catch (PendingIntent.CanceledException e) {
      throw new AssertionError(e);
    }
    return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }
}
