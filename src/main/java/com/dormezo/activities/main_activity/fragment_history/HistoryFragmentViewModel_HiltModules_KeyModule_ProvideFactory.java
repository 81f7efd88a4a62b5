/*
 * Factory for the KeyModule flag. get() and provide() both forward to KeyModule.provide(), so the
 * value is always true. create returns one shared instance, which InstanceHolder builds lazily on
 * first access.
 */
package com.dormezo.activities.main_activity.fragment_history;

import dagger.internal.Factory;

public final class HistoryFragmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HistoryFragmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HistoryFragmentViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final HistoryFragmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HistoryFragmentViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
