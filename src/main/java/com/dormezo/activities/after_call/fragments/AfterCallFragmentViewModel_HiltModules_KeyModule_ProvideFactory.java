/*
 * Wraps KeyModule.provide as a Dagger Factory of Boolean: get() boxes the constant true. The
 * factory keeps no state, so create() returns one shared instance held in InstanceHolder, built
 * when that holder class is first loaded.
 */
package com.dormezo.activities.after_call.fragments;

import dagger.internal.Factory;

public final class AfterCallFragmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AfterCallFragmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AfterCallFragmentViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    static final AfterCallFragmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AfterCallFragmentViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
