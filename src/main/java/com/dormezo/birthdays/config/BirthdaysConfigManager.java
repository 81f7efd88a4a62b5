package com.dormezo.birthdays.config;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dormezo.birthdays.BirthdaysSDK;

public class BirthdaysConfigManager {

    private final SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(BirthdaysSDK.INSTANCE.getContext());

    private static final String PREF_IS_GREETINGS_CARDS_TUTORIAL_SHOWN_BEFORE = "pref_is_greetings_cards_tutorial_shown_before";

    /**
     * Built when the class first loads, so BirthdaysSDK must already hold a context by then.
     */
    public static final BirthdaysConfigManager INSTANCE = new BirthdaysConfigManager();

    public boolean isGreetingsCardsTutorialShownBefore() {
        // Reads false until a value is first stored.
        return mSharedPreferences.getBoolean(PREF_IS_GREETINGS_CARDS_TUTORIAL_SHOWN_BEFORE, false);
    }

    public void setIsGreetingsCardsTutorialShownBefore(boolean isShown) {
        // apply() writes to disk in the background, but later reads see the new value at once.
        mSharedPreferences.edit().putBoolean(PREF_IS_GREETINGS_CARDS_TUTORIAL_SHOWN_BEFORE, isShown).apply();
    }
}
