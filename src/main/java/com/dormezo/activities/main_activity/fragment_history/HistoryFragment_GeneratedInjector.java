/*
 * The fragment's component must implement this, because Hilt_HistoryFragment.inject casts to it.
 */
package com.dormezo.activities.main_activity.fragment_history;

public interface HistoryFragment_GeneratedInjector {
  void injectHistoryFragment(HistoryFragment historyFragment);
}
