/*
 * Declares the one method that Hilt_BlockFragmentManualAddToBlockBlackListDialogFragment.inject
 * calls on its component to fill the manual-entry dialog's fields.
 */
package com.dormezo.activities.main_activity.fragment_block;

public interface BlockFragmentManualAddToBlockBlackListDialogFragment_GeneratedInjector {
  void injectBlockFragmentManualAddToBlockBlackListDialogFragment(
      BlockFragmentManualAddToBlockBlackListDialogFragment blockFragmentManualAddToBlockBlackListDialogFragment);
}
