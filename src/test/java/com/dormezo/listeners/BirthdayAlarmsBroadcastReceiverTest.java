package com.dormezo.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dormezo.activities.birthday.EditGreetingCardActivity;
import com.dormezo.activities.birthday.greeting_card_chooser.GreetingCardChooserActivity;
import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.activities.main_activity.RegisteredUser;
import com.dormezo.birthdays.buisness.components.BCBirthday;
import com.dormezo.birthdays.entities.BirthdayEntity;
import com.dormezo.birthdays.helpers.BirthdayAlarmsHelper;
import com.dormezo.general.enums.NotificationType;
import com.dormezo.syncmeapp.R;
import com.dormezo.testing.TestBackend;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * Birthdays: a friend's birthday alarm fires the receiver, whose notification opens the
 * greeting-card chooser for that friend; the chosen card opens in the editor and goes out through
 * the share chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class BirthdayAlarmsBroadcastReceiverTest {

  @Test
  public void birthdayAlarmNotifiesAndTheChosenCardIsShared() throws Exception {
    TestBackend.start();
    RegisteredUser.register();
    RegisteredUser.grantCallerIdPermissions();
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
        Manifest.permission.SEND_SMS, Manifest.permission.PROCESS_OUTGOING_CALLS);

    Calendar birthday = Calendar.getInstance();
    birthday.set(Calendar.YEAR, 1990);
    BirthdayEntity friend = new BirthdayEntity();
    friend.setSocialID("fb-1001");
    friend.setFirstName("Dana");
    friend.setLastName("Levi");
    friend.setBirthdayDate(birthday.getTimeInMillis());
    new BCBirthday().saveBirthdays(Collections.singletonList(friend));

    BirthdayAlarmsHelper.setOnetimeAlarm(new Date());
    ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
    alarm.operation.send();
    RegisteredUser.settle();

    Notification notification = shadowOf(app.getSystemService(NotificationManager.class))
        .getNotification(NotificationType.BIRTHDAY.id);
    assertNotNull("the birthday alarm notified nothing", notification);
    assertTrue(shadowOf(notification).getContentTitle().toString().contains("Dana"));

    Intent open = shadowOf(notification.contentIntent).getSavedIntent();
    assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
    RegisteredUser.settle();
    Intent chooserIntent = nextStarted(main, GreetingCardChooserActivity.class);

    GreetingCardChooserActivity chooser = Robolectric.buildActivity(GreetingCardChooserActivity.class, chooserIntent).setup().get();
    View card = waitFor(() -> shownView(chooser.findViewById(R.id.fragmentContainer), R.id.cardImageView));
    card.performClick();
    Intent editIntent = nextStarted(chooser, EditGreetingCardActivity.class);

    EditGreetingCardActivity editor = Robolectric.buildActivity(EditGreetingCardActivity.class, editIntent).setup().get();
    Toolbar toolbar = editor.findViewById(R.id.activity_edit_greeting_card__toolbar);
    Menu menu = waitFor(() -> toolbar.getMenu().size() > 0 ? toolbar.getMenu() : null);
    assertTrue(menu.performIdentifierAction(menu.getItem(0).getItemId(), 0));
    Intent share = shadowOf(editor).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
  }

  @Test
  public void anAlarmDaysAwayFromTheBirthdayPostsNothing() {
    RegisteredUser.register();
    Application app = RuntimeEnvironment.getApplication();
    NotificationManager notifications = app.getSystemService(NotificationManager.class);
    BirthdayEntity friend = new BirthdayEntity();
    friend.setSocialID("fb-1002");
    friend.setFirstName("Dana");
    friend.setBirthdayDate(System.currentTimeMillis());
    new BCBirthday().saveBirthdays(Collections.singletonList(friend));
    Intent stale = new Intent("com.dormezo.birthdays.start_alarm").setPackage(app.getPackageName())
        .putExtra(BirthdayAlarmsHelper.EXTRA_ACTUAL_BIRTHDAY_DATE, System.currentTimeMillis() - 3L * 24 * 60 * 60 * 1000);

    RegisteredUser.grantCallerIdPermissions();
    shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS,
        Manifest.permission.SEND_SMS, Manifest.permission.PROCESS_OUTGOING_CALLS);
    new BirthdayAlarmsBroadcastReceiver().onReceive(app, stale);
    assertNull("an alarm three days off notified", shadowOf(notifications).getNotification(NotificationType.BIRTHDAY.id));
  }

  @Test
  public void todaysReminderOpensTodaysBirthdayNotAnUntappedEarlierOne() {
    RegisteredUser.register();
    BirthdayAlarmsBroadcastReceiver receiver = new BirthdayAlarmsBroadcastReceiver();
    Notification notification = null;
    for (String socialId : new String[] {"fb-1004", "fb-1005"}) {
      BirthdayEntity friend = new BirthdayEntity();
      friend.setSocialID(socialId);
      friend.setFirstName("Dana");
      notification = receiver.createBirthdayNotification(RuntimeEnvironment.getApplication(),
          Collections.singletonList(friend), NotificationType.BIRTHDAY.id);
    }

    Intent open = shadowOf(notification.contentIntent).getSavedIntent();
    assertEquals("fb-1005", open.getStringExtra("extra_birthday_notification_single_birthday"));
  }

  @Test
  public void aStoredBigPhotoIsReadBack() {
    BirthdayEntity friend = new BirthdayEntity();
    friend.setSocialID("fb-1003");
    friend.setFirstName("Dana");
    friend.setBigPhotoUrl("https://photos.example/dana-big.jpg");
    new BCBirthday().saveBirthdays(Collections.singletonList(friend));

    assertEquals("https://photos.example/dana-big.jpg", new BCBirthday().getBirthdayBySocialId("fb-1003").getBigPhotoUrl());
  }

  private static Intent nextStarted(AppCompatActivity from, Class<?> target) {
    for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
      if (next.getComponent() != null && next.getComponent().getClassName().equals(target.getName())) {
        return next;
      }
    }
    throw new AssertionError(from.getClass().getSimpleName() + " did not start " + target.getSimpleName());
  }

  private static <T> T waitFor(Supplier<T> found) {
    for (int i = 0; i < 20; i++) {
      RegisteredUser.settle();
      T value = found.get();
      if (value != null) {
        return value;
      }
    }
    throw new AssertionError("timed out");
  }

  private static View shownView(View root, int id) {
    if (root == null || !root.isShown()) {
      return null;
    }
    if (root.getId() == id) {
      return root;
    }
    if (root instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) root;
      for (int i = 0; i < group.getChildCount(); i++) {
        View found = shownView(group.getChildAt(i), id);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
