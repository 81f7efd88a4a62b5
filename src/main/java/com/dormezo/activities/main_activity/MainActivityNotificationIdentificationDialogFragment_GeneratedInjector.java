/*
 * Declares the method through which the fragment's component injects its fields.
 */
package com.dormezo.activities.main_activity;

public interface MainActivityNotificationIdentificationDialogFragment_GeneratedInjector {
  void injectMainActivityNotificationIdentificationDialogFragment(MainActivityNotificationIdentificationDialogFragment mainActivityNotificationIdentificationDialogFragment);
}
