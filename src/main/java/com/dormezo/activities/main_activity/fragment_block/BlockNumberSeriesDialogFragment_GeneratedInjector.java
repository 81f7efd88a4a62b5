/*
 * Declares the call that injects a BlockNumberSeriesDialogFragment's members from a component.
 */
package com.dormezo.activities.main_activity.fragment_block;

public interface BlockNumberSeriesDialogFragment_GeneratedInjector {
  void injectBlockNumberSeriesDialogFragment(
      BlockNumberSeriesDialogFragment blockNumberSeriesDialogFragment);
}
