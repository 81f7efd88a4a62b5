package com.dormezo.activities.birthday.social_photo_chooser;

import android.os.Bundle;

/**
 * Marks a fragment's saved state as taken for a configuration change. The chooser's fragments keep
 * the albums and photos they loaded only then; otherwise they load them again when shown.
 */
public final class StateHolder {

    private static final String KEY_CONFIG_CHANGING = "StateHolder.CONFIG_CHANGING";

    private StateHolder() {
    }

    public static void setConfigChanging(Bundle state, boolean configChanging) {
        state.putBoolean(KEY_CONFIG_CHANGING, configChanging);
    }

    public static boolean isConfigChanging(Bundle state) {
        return state != null && state.getBoolean(KEY_CONFIG_CHANGING, false);
    }
}
