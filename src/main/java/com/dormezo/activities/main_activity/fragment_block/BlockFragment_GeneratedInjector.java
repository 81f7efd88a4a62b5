/*
 * Declares the call that injects a BlockFragment's members from a component.
 */
package com.dormezo.activities.main_activity.fragment_block;

public interface BlockFragment_GeneratedInjector {
  void injectBlockFragment(BlockFragment blockFragment);
}
