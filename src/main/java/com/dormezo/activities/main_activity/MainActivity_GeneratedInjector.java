/*
 * Contract that a component implements to fill a MainActivity's fields.
 */
package com.dormezo.activities.main_activity;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity unusedActivity);
}
