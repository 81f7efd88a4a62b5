/*
 * Shows a single birthday reminder notification when an alarm broadcast arrives. onReceive first
 * checks the required permissions and cancels any shown birthday notification if they are missing.
 * It then asks shouldSkipReminder whether the feature is off or the alarm's date is too far from
 * today. Otherwise it loads every stored birthday, keeps those matching today through
 * filterBirthdaysByDate, and passes them to createBirthdayNotification, whose result is posted
 * under the fixed NotificationType.BIRTHDAY id. Because that id is constant, a new reminder
 * replaces the previous one and the cancel path removes it.
 */
package com.dormezo.listeners;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.dormezo.activities.SplashActivity;
import com.dormezo.activities.main_activity.MainActivity;
import com.dormezo.activities.main_activity.MainActivityScreen;
import com.dormezo.activities.settings.SettingsActivity;
import com.dormezo.birthdays.buisness.components.BCBirthday;
import com.dormezo.birthdays.config.AppSettings;
import com.dormezo.birthdays.entities.BirthdayEntity;
import com.dormezo.birthdays.helpers.BirthdateHelper;
import com.dormezo.birthdays.ui.fragments.NamesHelper;
import com.dormezo.general.enums.NotificationType;
import com.dormezo.helpers.NotificationHelper;
import com.dormezo.syncmeapp.R;
import com.dormezo.syncmeapp.config.preferences.app.FeatureFlags;
import com.dormezo.syncmeapp.permissions.PermissionChecker;
import com.dormezo.utils.analytics.AnalyticsService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BirthdayAlarmsBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Without the permissions no reminder is built, and a notification posted earlier under
        // the same id is removed so it does not stay visible.
        if (!PermissionChecker.REQUIRED_PERMISSIONS.areGranted(context)) {
            //Cancel any existing birthday notification
            final int notificationId = NotificationType.BIRTHDAY.id;
            final NotificationManager notificationManager = NotificationHelper
                    .getNotificationManager(context);
            notificationManager.cancel(notificationId);
            return;
        }

        // One Date is taken up front and shared by the skip check and the filter, so both judge
        // against the same moment.
        final Date today = new Date();
        if (shouldSkipReminder(intent, today)) {
            return;
        }

        final List<BirthdayEntity> todaysBirthdays = filterBirthdaysByDate(today, new BCBirthday().getAllBirthdays());

        // An empty match posts nothing and leaves any existing notification as it is.
        if (todaysBirthdays.size() > 0) {
            final NotificationManager notificationManager = NotificationHelper.getNotificationManager(context);
            final int notificationId = NotificationType.BIRTHDAY.id;
            final Notification birthdayNotification = createBirthdayNotification(context, todaysBirthdays, notificationId);

            // The sound is assigned on the built Notification object rather than through the
            // builder, so the app's configured alert sound is what the posted notification
            // carries.
            birthdayNotification.sound = AppSettings.INSTANCE.getAlertSoundUri();
            notificationManager.notify(notificationId, birthdayNotification);
        }
    }

    /**
     * getBirthdayDate is read as milliseconds since the epoch, since it is passed to new
     * Date(long); an entity is kept when BirthdateHelper.areDatesOfSameMonthAndDayInMonth accepts
     * it against today.
     */
    private List<BirthdayEntity> filterBirthdaysByDate(Date today, ArrayList<BirthdayEntity> allBirthdays) {
        final List<BirthdayEntity> todaysBirthdays = new ArrayList<>();
        for (final BirthdayEntity birthday : allBirthdays) {
            final Date birthdayDate = new Date(birthday.getBirthdayDate());
            if (BirthdateHelper.areDatesOfSameMonthAndDayInMonth(today, birthdayDate)) {
                todaysBirthdays.add(birthday);
            }
        }
        return todaysBirthdays;
    }

    /**
     * Returns true when the reminders feature is off, or when the intent's actualBirthdayDate lies
     * more than one day from today by BirthdateHelper.getDaysDifference; the absolute value makes
     * the check symmetric, so a difference of -1, 0 or 1 still shows the reminder while 2 or -2
     * skips it.
     */
    private Boolean shouldSkipReminder(final Intent intent, final Date today) {
        boolean shouldSkipReminder = false;


        if (!AppSettings.INSTANCE.isBirthdaysRemindersFeatureEnabled()) {
            return true;
        }

        // Intents without extras are never skipped on date grounds; Bundle.getLong returns 0 when
        // the key is absent, so extras lacking actualBirthdayDate are compared against the epoch
        // date.
        final Bundle bundle = intent.getExtras();
        if (bundle != null) {
            final Long actualBirthdayDate = bundle.getLong("actualBirthdayDate");
            if (Math.abs(BirthdateHelper.getDaysDifference(today, new Date(actualBirthdayDate))) > 1) {
                shouldSkipReminder = true;
            }
        }
        return shouldSkipReminder;
    }

    /**
     * requestCode becomes the content PendingIntent's request code; onReceive passes the
     * notification id.
     */
    protected Notification createBirthdayNotification(Context context, List<BirthdayEntity> birthdays, int requestCode) {
        final String title, text;
        // One birthday gets a dedicated title and longer popup text, two are named together in one
        // string, and three or more show only the count, e.g. five birthdays format the
        // multiple-birthdays string with 5; case 0 leaves both null, which onReceive never passes.
        switch (birthdays.size()) {
            case 0:
                text = null;
                title = null;
                break;
            case 1:
                title = context.getString(R.string.notification_birthday_reminder__single_birthday, NamesHelper.getFullName(birthdays.get(0).toFriendInfoObject()));
                text = context.getString(R.string.notification_birthday_reminder__single_birthday_popup_text, NamesHelper.getFullName(birthdays.get(0).toFriendInfoObject()));
                break;
            case 2:
                title = context.getString(R.string.notification_birthday_reminder__two_birthdays,
                        NamesHelper.getFullName(birthdays.get(0).toFriendInfoObject()),
                        NamesHelper.getFullName(birthdays.get(1).toFriendInfoObject()));
                text = title;
                break;
            default:
                title = context.getString(R.string.notification_birthday_reminder__multiple_birthdays, birthdays.size());
                text = title;
                break;
        }

        // Tracked on every call, before the notification is built or posted.
        AnalyticsService.INSTANCE.trackBirthdaysNotificationIsShown();

        final NotificationCompat.Builder builder = NotificationHelper.createNotificationBuilder(context, R.string.channel_id__birthdays);
        builder.setSmallIcon(R.drawable.ic_stat_notification_sync_icon);
        builder.setContentTitle(title);

        final Intent birthdaysActivityIntent;
        // Before setup completes the tap opens the splash screen with no birthday extras;
        // afterwards it opens the main screen on the birthdays tab with the popup text, plus the
        // social ID only when there is exactly one birthday.
        if (FeatureFlags.SyncTimestampStore.isSetupCompleted()) {
            birthdaysActivityIntent = new Intent(context, MainActivity.class);
            birthdaysActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            birthdaysActivityIntent.putExtra("extra_from_birthday_notification", true);
            birthdaysActivityIntent.putExtra("extra_birthday_notification_string", text);
            if (birthdays.size() == 1) {
                birthdaysActivityIntent.putExtra("extra_birthday_notification_single_birthday", birthdays.get(0).getSocialID());
            }
            MainActivity.prepareIntent(birthdaysActivityIntent, false, MainActivityScreen.BIRTHDAYS);
        } else {
            birthdaysActivityIntent = new Intent(context, SplashActivity.class);
        }

        // FLAG_CANCEL_CURRENT discards any earlier PendingIntent under request code 1001, so the
        // settings action always carries this intent's extra.
        final int settingsRequestCode = 1001;
        final Intent settingsActivityIntent = new Intent(context, SettingsActivity.class);
        settingsActivityIntent.putExtra("extra_is_settings_from_notification", true);
        PendingIntent settingsPendingIntent = PendingIntent.getActivity(context, settingsRequestCode, settingsActivityIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.addAction(R.drawable.ic_settings, context.getString(R.string.settings), settingsPendingIntent);

        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same
        // request code, and FLAG_ONE_SHOT lets it fire only once.
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, birthdaysActivityIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        // The title carries the names or count while the body is a fixed string; auto-cancel
        // removes the notification once it is tapped.
        builder.setContentText(context.getString(R.string.notification_birthday_reminder__content));
        builder.setAutoCancel(true);
        return builder.build();
    }
}
