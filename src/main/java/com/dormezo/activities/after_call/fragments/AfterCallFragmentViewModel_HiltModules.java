/*
 * Holds the two Dagger module types for AfterCallFragmentViewModel: BindsModule maps the concrete
 * view model to ViewModel, and KeyModule supplies a constant true.
 */
package com.dormezo.activities.after_call.fragments;

import androidx.lifecycle.ViewModel;

public final class AfterCallFragmentViewModel_HiltModules {
  private AfterCallFragmentViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}

    public abstract ViewModel binds(AfterCallFragmentViewModel viewModel);
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }
}
