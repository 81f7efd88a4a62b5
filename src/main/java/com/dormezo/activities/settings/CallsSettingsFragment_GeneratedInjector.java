package com.dormezo.activities.settings;

/**
 * Implemented by the component that Hilt_CallsSettingsFragment.inject() casts generatedComponent() to.
 */
public interface CallsSettingsFragment_GeneratedInjector {
  void injectCallsSettingsFragment(CallsSettingsFragment unusedFragment);
}
