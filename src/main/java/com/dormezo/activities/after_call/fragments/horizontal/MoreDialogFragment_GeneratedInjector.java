/*
 * Declares the single method Hilt_MoreDialogFragment.inject uses to inject a MoreDialogFragment.
 */
package com.dormezo.activities.after_call.fragments.horizontal;

public interface MoreDialogFragment_GeneratedInjector {
  void injectMoreDialogFragment(MoreDialogFragment moreDialogFragment);
}
