package com.dormezo.activities.after_call.fragments;

public final class AfterCallFragmentViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  /**
   * Must hold the same class name as the binds key holder; both must name
   * AfterCallFragmentViewModel exactly.
   */
  public static String lazyClassKeyName = "com.dormezo.activities.after_call.fragments.AfterCallFragmentViewModel";

  // Keeps the view model type referenced by this key holder.
  static AfterCallFragmentViewModel keepFieldType;
}
