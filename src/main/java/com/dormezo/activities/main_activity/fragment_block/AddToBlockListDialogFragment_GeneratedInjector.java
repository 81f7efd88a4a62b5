/*
 * Declares the call that injects an AddToBlockListDialogFragment's members from a component.
 */
package com.dormezo.activities.main_activity.fragment_block;

public interface AddToBlockListDialogFragment_GeneratedInjector {
  void injectAddToBlockListDialogFragment(
      AddToBlockListDialogFragment addToBlockListDialogFragment);
}
