package com.dormezo.activities.settings;

/**
 * Implemented by the component that Hilt_SupportSettingsFragment.inject() casts generatedComponent() to.
 */
public interface SupportSettingsFragment_GeneratedInjector {
  void injectSupportSettingsFragment(SupportSettingsFragment unusedFragment);
}
