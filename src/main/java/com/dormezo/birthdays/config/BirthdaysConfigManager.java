/*
 * Persists two settings in the default shared preferences through one shared instance: whether the
 * greetings-cards tutorial was shown, and the birthday alarms, stored as comma-joined ids and
 * rebuilt as AlarmObjects on read.
 */
package com.dormezo.birthdays.config;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dormezo.birthdays.BirthdaysSDK;
import com.dormezo.birthdays.objects.AlarmObject;

import java.util.ArrayList;
import java.util.Collection;

public class BirthdaysConfigManager {

    /**
     * Reads BirthdaysSDK's context when INSTANCE is created, so the SDK must already hold a
     * context by then.
     */
    private final SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(BirthdaysSDK.INSTANCE.getContext());

    private static final String PREF_IS_GREETINGS_CARDS_TUTORIAL_SHOWN_BEFORE = "pref_is_greetings_cards_tutorial_shown_before";
    private static final String PREF_BIRTHDAY_ALARM_IDS = "pref_birthday_alarm_ids";

    public static final BirthdaysConfigManager INSTANCE = new BirthdaysConfigManager();

    public boolean isGreetingsCardsTutorialShownBefore() {
        return mSharedPreferences.getBoolean(PREF_IS_GREETINGS_CARDS_TUTORIAL_SHOWN_BEFORE, false);
    }

    public void setIsGreetingsCardsTutorialShownBefore(boolean isShown) {
        mSharedPreferences.edit().putBoolean(PREF_IS_GREETINGS_CARDS_TUTORIAL_SHOWN_BEFORE, isShown).apply();
    }

    /**
     * The alarms saved last by saveAlarms, or null when none were ever saved.
     */
    public ArrayList<AlarmObject> getAlarms() {
        final String ids = mSharedPreferences.getString(PREF_BIRTHDAY_ALARM_IDS, null);
        if (ids == null)
            return null;
        final ArrayList<AlarmObject> alarms = new ArrayList<>();
        for (String id : ids.split(",")) {
            // Splitting a stored empty string gives one empty piece, so saving no alarms reads
            // back as an empty list, not null.
            if (!id.isEmpty())
                alarms.add(new AlarmObject(Integer.parseInt(id)));
        }
        return alarms;
    }

    public void saveAlarms(Collection<AlarmObject> alarms) {
        final StringBuilder ids = new StringBuilder();
        for (AlarmObject alarm : alarms) {
            // A comma goes only between ids, so ids 3 and 7 become "3,7", which getAlarms splits
            // back into two alarms.
            if (ids.length() > 0)
                ids.append(',');
            ids.append(alarm.getId());
        }
        mSharedPreferences.edit().putString(PREF_BIRTHDAY_ALARM_IDS, ids.toString()).apply();
    }
}
