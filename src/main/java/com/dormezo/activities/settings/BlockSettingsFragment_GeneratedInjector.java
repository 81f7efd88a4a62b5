package com.dormezo.activities.settings;

/**
 * Implemented by the component that Hilt_BlockSettingsFragment.inject() casts generatedComponent() to.
 */
public interface BlockSettingsFragment_GeneratedInjector {
  void injectBlockSettingsFragment(BlockSettingsFragment unusedFragment);
}
