package com.dormezo.activities.settings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.dormezo.syncmeapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J49 Settings: the drawer's settings intent shows the list, and its Calls entry opens the calls settings. */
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
}
