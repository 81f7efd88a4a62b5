/*
 * Holds two nested modules for HistoryFragmentViewModel. KeyModule reports true for it, and
 * BindsModule's abstract binds method exposes it as a ViewModel.
 */
package com.dormezo.activities.main_activity.fragment_history;

import androidx.lifecycle.ViewModel;

public final class HistoryFragmentViewModel_HiltModules {
  private HistoryFragmentViewModel_HiltModules() {
  }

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

    public abstract ViewModel binds(HistoryFragmentViewModel vm);
  }
}
