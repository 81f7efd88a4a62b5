/*
 * Holds two nested modules for DialerActivityViewModel. KeyModule returns true for it, and
 * BindsModule's abstract binds method exposes it as a ViewModel.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer;

import androidx.lifecycle.ViewModel;

public final class DialerActivityViewModel_HiltModules {
  private DialerActivityViewModel_HiltModules() {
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

    public abstract ViewModel binds(DialerActivityViewModel vm);
  }
}
