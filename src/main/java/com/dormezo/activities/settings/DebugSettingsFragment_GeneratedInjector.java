package com.dormezo.activities.settings;

/**
 * Implemented by the component that Hilt_DebugSettingsFragment.inject() casts generatedComponent() to.
 */
public interface DebugSettingsFragment_GeneratedInjector {
  void injectDebugSettingsFragment(DebugSettingsFragment unusedFragment);
}
