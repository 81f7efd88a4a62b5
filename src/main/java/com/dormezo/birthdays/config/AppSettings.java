/*
 * Holds the birthday-reminder preferences as a single eagerly created instance. It reads and
 * writes them through the typed getters and putters of AppSettingsHelper, with keys and defaults
 * taken from string resources. The alert time is stored as an HH:mm string, and the alert sound as
 * an AlertSoundType id plus an optional ringtone URI; getAlertSoundUri combines the two into the
 * URI to play. Each setter calls apply() on what its put calls return.
 */
package com.dormezo.birthdays.config;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import com.dormezo.birthdays.BirthdaysSDK;
import com.dormezo.birthdays.helpers.AppSettingsHelper;
import com.dormezo.birthdaysLib.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppSettings extends AppSettingsHelper {

    /**
     * Time of day for the reminder; hashCode is minutes since midnight, so 9:30 hashes to 570 and
     * distinct valid times never collide.
     */
    public static class HourAndMinute {
        public int hour;
        public int minute;

        public HourAndMinute(int hour, int minute) {
            this.hour = hour;
            this.minute = minute;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }

            HourAndMinute hm = (HourAndMinute) o;
            return hm.hour == this.hour && hm.minute == this.minute;
        }

        @Override
        public int hashCode() {
            return this.hour * 60 + this.minute;
        }

        @Override
        public String toString() {
            // Not zero-padded: 9:05 prints as 9:5.
            return hour + ":" + minute;
        }
    }


    /**
     * Each sound has a resource string id stored in preferences, a label for the picker dialog,
     * and a raw sound resource, which is 0 where no bundled sound is used.
     */
    public enum AlertSoundType {
        SYSTEM(R.string.pref_global__birthday_reminder__alert_sound_id__system, R.string.activity_settings__alert_sound_dialog_item__system_notification, 0),
        SILENT(R.string.pref_global__birthday_reminder__alert_sound_id__silent, R.string.activity_settings__alert_sound_dialog_item__silent, 0),
        HAPPY_BIRTHDAY(R.string.pref_global__birthday_reminder__alert_sound_id__happy_birthday, R.string.activity_settings__alert_sound_dialog_item__happy_birthday, R.raw.birthday_reminder_happy_birthday);

        public final int alertSoundTypeId;
        public final int alertSoundTypeStringResId;
        public final int soundResId;

        AlertSoundType(int alertSoundTypeId, int alertSoundTypeStringResId, int soundResId) {
            this.alertSoundTypeId = alertSoundTypeId;
            this.alertSoundTypeStringResId = alertSoundTypeStringResId;
            this.soundResId = soundResId;
        }
    }

    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.getDefault());

    /**
     * Built when the class loads, so the context is taken from BirthdaysSDK.INSTANCE at that
     * moment and kept.
     */
    public static final AppSettings INSTANCE = new AppSettings();

    private final String mAppVersionName = "";
    private final Context mContext;

	private final static String mApplicationID = "YOUR_APPLICATION_ID";


    private AppSettings() {
        mContext = BirthdaysSDK.INSTANCE.getContext();
    }

    public Uri convertResourceToUriContainResourceID(int resId){
        Uri imageUri =Uri.parse("android.resource://"
                + mContext.getPackageName() + "/" + resId);
        return imageUri;
    }

    /**
     * Matches the stored id string against each type's resource string; returns null if nothing
     * matches.
     */
    public AlertSoundType getAlertSoundType() {
        final String alertSoundTypeString = getStringPref(R.string.pref_global__birthday_reminder__alert_sound_id, R.string.pref_global__birthday_reminder__alert_sound_id_default);

        for (AlertSoundType soundType : AlertSoundType.values()) {
            if (mContext.getString(soundType.alertSoundTypeId).equals(alertSoundTypeString)) {
                return soundType;
            }
        }

        return null;
    }

    public Uri getAlertSoundUri() {
        final AlertSoundType soundType = getAlertSoundType();

        if (soundType == AlertSoundType.SILENT) {
            return null;
        } else if (soundType == AlertSoundType.SYSTEM) {
            // An empty or missing stored URI falls back to the device's default notification
            // sound.
            final String systemAlertSoundUriString = getStringPref(R.string.pref_global__birthday_reminder__alert_sound_uri, null);
            if(TextUtils.isEmpty(systemAlertSoundUriString)){
                return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }

            return Uri.parse(systemAlertSoundUriString);
        } else {
            return convertResourceToUriContainResourceID(soundType.soundResId);
        }
    }

    public HourAndMinute getBirthdayAlertTime() {
        // Parses the stored HH:mm string with TIME_FORMAT, using the resource default when nothing
        // is stored, and keeps only hour and minute.
        final Date alarmDate = getDatePref(R.string.pref_global_alert_time, TIME_FORMAT, R.string.pref_global_alert_time_default);
        return new HourAndMinute(alarmDate.getHours(), alarmDate.getMinutes());
    }

    public boolean isBirthdaysRemindersFeatureEnabled() {
        return getBooleanPref(R.string.pref_global_birthday_reminder_enabled, R.bool.pref_global_birthday_reminder_enabled_default);
    }

    public void setAlertSound(AlertSoundType alertSoundType, Uri alertSoundUri) {
        // The value returned by the first put is the first argument of the second, and apply() is
        // called once on the final result; a null URI is written as null.
        putStringPref(putStringPref(null, R.string.pref_global__birthday_reminder__alert_sound_id, mContext.getString(alertSoundType.alertSoundTypeId)),
                R.string.pref_global__birthday_reminder__alert_sound_uri, alertSoundUri!=null?alertSoundUri.toString():null)
                .apply();
    }

    public void setBirthdayAlertTime(HourAndMinute hourAndMinute) {
        // Only hour and minute matter: the day part of this Date is never read back, because
        // TIME_FORMAT keeps just HH:mm.
        putDatePref(null, R.string.pref_global_alert_time, TIME_FORMAT, new Date(0, 0, 0, hourAndMinute.hour, hourAndMinute.minute, 0)).apply();
    }

    public void setBirthdaysRemindersFeatureEnabled(boolean isEnabled) {
        putBooleanPref(null, R.string.pref_global_birthday_reminder_enabled, isEnabled).apply();
    }
}
