package com.dormezo.activities.after_call.fragments;

public final class AfterCallFragmentViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * Must equal AfterCallFragmentViewModel's fully qualified name and must change if that class is
   * renamed or moved.
   */
  public static String lazyClassKeyName = "com.dormezo.activities.after_call.fragments.AfterCallFragmentViewModel";

  // Keeps the view model type referenced by this key holder.
  static AfterCallFragmentViewModel keepFieldType;
}
