/*
 * Records DialerActivityViewModel's fully qualified class name as a string key, next to a field of
 * that type.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer;

public final class DialerActivityViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.dormezo.activities.main_activity.fragment_history.activity_dialer.DialerActivityViewModel";

  static DialerActivityViewModel keepFieldType;
}
