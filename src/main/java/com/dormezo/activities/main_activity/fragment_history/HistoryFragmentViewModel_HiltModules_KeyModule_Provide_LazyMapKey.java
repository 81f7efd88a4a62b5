/*
 * The same class-name key and typed field as the Binds key holder, here for the KeyModule flag.
 */
package com.dormezo.activities.main_activity.fragment_history;

public final class HistoryFragmentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dormezo.activities.main_activity.fragment_history.HistoryFragmentViewModel";

  static HistoryFragmentViewModel keepFieldType;
}
