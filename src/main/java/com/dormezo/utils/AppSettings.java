/*
 * Builds the display name for the alert sound from the settings in the birthdays config. A system
 * sound type gives the title of the chosen ringtone, or the silent label when no URI is stored.
 * Every other type gives the string resource stored on the type itself.
 */
package com.dormezo.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.dormezo.syncmeapp.R;

public class AppSettings {
    @Nullable
    public static String getAlertSoundName(final Context context) {

        com.dormezo.birthdays.config.AppSettings appSettings = com.dormezo.birthdays.config.AppSettings.INSTANCE;
        final com.dormezo.birthdays.config.AppSettings.AlertSoundType type = appSettings.getAlertSoundType();
        String ringtoneName = null;
        // Only SYSTEM reads a ringtone URI; every other type uses its own string resource.
        if (type == com.dormezo.birthdays.config.AppSettings.AlertSoundType.SYSTEM) {
            Uri ringtoneUri = appSettings.getAlertSoundUri();
            // A missing URI means no sound was chosen, so the silent label is shown.
            if (ringtoneUri == null) {
                ringtoneName = context.getString(R.string.activity_settings__alert_sound_dialog_item__silent);
            } else {
                Ringtone ringtone = RingtoneManager.getRingtone(context, ringtoneUri);
                // If RingtoneManager returns no ringtone, the name stays null, and the method
                // returns null.
                if (ringtone != null) {
                    try {
                        ringtoneName = ringtone.getTitle(context);
                    } catch (Exception e) {
                        ringtoneName = context.getString(R.string.com_dormezo_unknown);
                    }
                }
            }
        } else {
            ringtoneName = context.getString(type.alertSoundTypeStringResId);
        }

        return ringtoneName;
    }
}
