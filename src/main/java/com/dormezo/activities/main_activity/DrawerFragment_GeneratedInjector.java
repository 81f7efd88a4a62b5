/*
 * Contract that a component implements to fill a DrawerFragment's fields.
 */
package com.dormezo.activities.main_activity;

public interface DrawerFragment_GeneratedInjector {
  void injectDrawerFragment(DrawerFragment unusedFragment);
}
