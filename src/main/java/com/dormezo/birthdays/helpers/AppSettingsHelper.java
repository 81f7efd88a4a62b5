/*
 * Base helper for typed reads and writes of the app's default SharedPreferences. Each key is given
 * as a string resource ID and resolved through the BirthdaysSDK context, so that context must be
 * set before any call. Getters return a fallback value when the key is absent. The put and remove
 * methods take an Editor, or create one when passed null, and return it so several changes can
 * share one edit. These methods never commit, so the caller must call apply or commit on the
 * returned Editor.
 */
package com.dormezo.birthdays.helpers;

import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.dormezo.birthdays.BirthdaysSDK;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppSettingsHelper {

    protected boolean containsPref(int preferenceID) {
        String stringPrefID = BirthdaysSDK.INSTANCE.getContext().getString(preferenceID);
        return PreferenceManager.getDefaultSharedPreferences(BirthdaysSDK.INSTANCE.getContext()).contains(stringPrefID);
    }

    /**
     * The fallback comes from a boolean resource rather than a literal.
     */
    protected boolean getBooleanPref(int preferenceID, int defaultValueResID) {
        return getBooleanPref(
                preferenceID,
                BirthdaysSDK.INSTANCE.getContext().getResources().getBoolean(defaultValueResID));
    }

    protected boolean getBooleanPref(int preferenceID, boolean defaultValue) {
        String stringPrefID = BirthdaysSDK.INSTANCE.getContext().getString(preferenceID);
        return PreferenceManager.getDefaultSharedPreferences(BirthdaysSDK.INSTANCE.getContext()).getBoolean(stringPrefID, defaultValue);
    }

    /**
     * A stored date is parsed with sdf, so it must have been written with the same pattern, as
     * putDatePref does. A missing key yields defaultDate, but a stored string that fails to parse
     * yields the current time.
     */
    protected Date getDatePref(int preferenceID, SimpleDateFormat sdf, Date defaultDate) {
        String dateStr = getStringPref(preferenceID, null);
        if (dateStr != null) {
            try {
                return sdf.parse(dateStr);
            } catch (ParseException e) {
                return new Date();
            }
        } else {
            return defaultDate;
        }
    }

    /**
     * Here the fallback is a string resource in the sdf pattern, and the stored or fallback string
     * is parsed the same way. A parse failure again gives the current time.
     */
    protected Date getDatePref(int preferenceID, SimpleDateFormat sdf, int defaultDateFormatResId) {
        String defaultDateFormat = getStringPref(preferenceID, defaultDateFormatResId);
        Date defaultDate = null;
        try {
            defaultDate = sdf.parse(defaultDateFormat);
        } catch (ParseException e) {
            defaultDate = new Date();
        }
        return defaultDate;
    }

    protected int getIntegerPref(int preferenceID, int defaultValue) {
        String stringPrefID = BirthdaysSDK.INSTANCE.getContext().getString(preferenceID);
        return PreferenceManager.getDefaultSharedPreferences(BirthdaysSDK.INSTANCE.getContext()).getInt(stringPrefID, defaultValue);
    }

    protected String getStringPref(int preferenceID, int defaultStringResID) {
        // A resource ID of 0 means no default, so a missing key returns null.
        String defValue = (defaultStringResID == 0) ? null : BirthdaysSDK.INSTANCE.getContext().getResources().getString(defaultStringResID);
        return getStringPref(preferenceID, defValue);
    }

    protected String getStringPref(int preferenceID, String defaultValue) {
        String stringPrefID = BirthdaysSDK.INSTANCE.getContext().getString(preferenceID);
        return PreferenceManager.getDefaultSharedPreferences(BirthdaysSDK.INSTANCE.getContext()).getString(stringPrefID, defaultValue);
    }

    protected Editor putBooleanPref(Editor editor, int preferenceID, boolean value) {
        String stringPrefID = BirthdaysSDK.INSTANCE.getContext().getString(preferenceID);

        // With no editor passed in, a fresh one is opened, and the returned editor must be kept to
        // apply the change.
        if (editor == null) {
            editor = PreferenceManager.getDefaultSharedPreferences(BirthdaysSDK.INSTANCE.getContext()).edit();
        }

        editor.putBoolean(stringPrefID, value);
        return editor;
    }

    protected Editor putDatePref(Editor editor, int preferenceID, SimpleDateFormat sdf, Date date) {
        // Dates are kept as strings formatted with sdf, which getDatePref must parse with an equal
        // pattern.
        return putStringPref(editor, preferenceID, sdf.format(date));
    }

    protected Editor putIntegerPref(Editor editor, int preferenceID, int value) {
        String stringPrefID = BirthdaysSDK.INSTANCE.getContext().getString(preferenceID);

        if (editor == null) {
            editor = PreferenceManager.getDefaultSharedPreferences(BirthdaysSDK.INSTANCE.getContext()).edit();
        }

        editor.putInt(stringPrefID, value);
        return editor;
    }

    protected Editor putStringPref(Editor editor, int preferenceID, String value) {
        String stringPrefID = BirthdaysSDK.INSTANCE.getContext().getString(preferenceID);

        if (editor == null) {
            editor = PreferenceManager.getDefaultSharedPreferences(BirthdaysSDK.INSTANCE.getContext()).edit();
        }

        editor.putString(stringPrefID, value);
        return editor;
    }

    protected Editor removePref(Editor editor, int preferenceID) {
        if (editor == null) {
            editor = PreferenceManager.getDefaultSharedPreferences(BirthdaysSDK.INSTANCE.getContext()).edit();
        }

        // Editor.remove returns the same editor, so removals chain like puts.
        return editor.remove(BirthdaysSDK.INSTANCE.getContext().getString(preferenceID));
    }
}
