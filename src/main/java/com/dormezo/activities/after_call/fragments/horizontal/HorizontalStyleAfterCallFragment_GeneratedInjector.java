/*
 * Declares the single method that injects a HorizontalStyleAfterCallFragment's dependencies.
 */
package com.dormezo.activities.after_call.fragments.horizontal;

public interface HorizontalStyleAfterCallFragment_GeneratedInjector {
  void injectHorizontalStyleAfterCallFragment(HorizontalStyleAfterCallFragment horizontalStyleAfterCallFragment);
}
