/*
 * Stores MainActivityViewModel's fully qualified name as text for use as a key.
 */
package com.dormezo.activities.main_activity;

public final class MainActivityViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.dormezo.activities.main_activity.MainActivityViewModel";

  static MainActivityViewModel keepFieldType;
}
