package com.dormezo.activities.settings.fragment_reset_app;

/**
 * Implemented by the component that Hilt_ResetAppFragment.inject() casts generatedComponent() to.
 */
public interface ResetAppFragment_GeneratedInjector {
  void injectResetAppFragment(ResetAppFragment unusedFragment);
}
