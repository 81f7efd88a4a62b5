package com.dormezo.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.dormezo.syncmeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** Settings: the drawer's settings intent shows the list, and its Calls entry opens the calls settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

  @Test
  public void callsEntryOpensCallsSettings() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class);
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    SettingsActivity.PrefsFragment list = (SettingsActivity.PrefsFragment)
        activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    assertNotNull("no settings list shown", list);
    Preference calls = list.getPreferenceScreen().getPreference(0);
    list.onPreferenceTreeClick(calls);
    shadowOf(Looper.getMainLooper()).idle();
    Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    assertTrue("shown: " + shown, shown instanceof CallsSettingsFragment);
    assertTrue(((CallsSettingsFragment) shown).getPreferenceScreen().getPreferenceCount() > 0);
  }

  @Test
  public void upgradedUserKeepsTheChosenVoipApps() {
    Context app = RuntimeEnvironment.getApplication();
    PreferenceManager.getDefaultSharedPreferences(app).edit()
        .putBoolean(app.getString(R.string.com_dormezo_pref_enable_system_notification_identification), true)
        .putStringSet(app.getString(R.string.com_dormezo_pref_enable_system_notification_identification_apps), Collections.singleton("com.whatsapp"))
        .commit();
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    SettingsActivity.PrefsFragment list = (SettingsActivity.PrefsFragment)
        activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    list.onPreferenceTreeClick(list.getPreferenceScreen().getPreference(0));
    shadowOf(Looper.getMainLooper()).idle();
    CallsSettingsFragment calls = (CallsSettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    MultiSelectListPreference voipApps = calls.findPreference(app.getString(R.string.com_dormezo_pref_enable_voip_caller_id_apps));
    assertEquals(Collections.singleton("com.whatsapp"), voipApps.getValues());
  }
}
