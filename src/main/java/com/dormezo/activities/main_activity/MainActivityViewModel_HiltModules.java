/*
 * Holds two nested module types for MainActivityViewModel: KeyModule.provide always returns true,
 * and BindsModule declares a binding of the view model as a ViewModel.
 */
package com.dormezo.activities.main_activity;

import androidx.lifecycle.ViewModel;

public final class MainActivityViewModel_HiltModules {
  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(MainActivityViewModel vm);
  }

  private MainActivityViewModel_HiltModules() {
  }
}
