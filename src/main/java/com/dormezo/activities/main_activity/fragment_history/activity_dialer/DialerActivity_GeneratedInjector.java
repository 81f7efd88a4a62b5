/*
 * Hilt_DialerActivity.inject casts the activity's component to this interface and calls it.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer;

public interface DialerActivity_GeneratedInjector {
  void injectDialerActivity(DialerActivity dialerActivity);
}
