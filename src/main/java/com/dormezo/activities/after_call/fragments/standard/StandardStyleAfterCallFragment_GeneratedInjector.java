/*
 * Lets the fragment's injection component fill in a StandardStyleAfterCallFragment's fields.
 */
package com.dormezo.activities.after_call.fragments.standard;

public interface StandardStyleAfterCallFragment_GeneratedInjector {
  void injectStandardStyleAfterCallFragment(StandardStyleAfterCallFragment standardStyleAfterCallFragment);
}
