package com.dormezo.activities.settings;

/**
 * Implemented by the component that Hilt_SettingsActivity.inject() casts generatedComponent() to.
 */
public interface SettingsActivity_GeneratedInjector {
  void injectSettingsActivity(SettingsActivity settingsActivity);
}
