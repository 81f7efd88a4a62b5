/*
 * Declares the call that injects an EnterNumberToListDialogFragment's members from a component.
 */
package com.dormezo.activities.main_activity.fragment_block;

public interface EnterNumberToListDialogFragment_GeneratedInjector {
  void injectEnterNumberToListDialogFragment(
      EnterNumberToListDialogFragment enterNumberToListDialogFragment);
}
