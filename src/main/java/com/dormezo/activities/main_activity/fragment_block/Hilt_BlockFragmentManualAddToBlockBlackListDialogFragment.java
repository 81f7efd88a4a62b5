/*
 * Connects the manual add-to-blacklist dialog fragment to Hilt. Attaching wraps the host context
 * and asks the fragment component to inject the subclass. A component manager is created lazily
 * and only once under double-checked locking, and generatedComponent, inject and componentManager
 * all route through it. getContext and onGetLayoutInflater both supply a Hilt-aware context, so
 * lookups made through the fragment or its views reach its component.
 */
package com.dormezo.activities.main_activity.fragment_block;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_BlockFragmentManualAddToBlockBlackListDialogFragment extends DialogFragment implements GeneratedComponentManager {
  /**
   * Created on the first attach and never reset, so onAttach(Activity) can check a repeat attach
   * against the earlier activity.
   */
  private ContextWrapper componentContext;

  /**
   * Volatile, so the unlocked read in getComponentManager never sees a manager that is only partly
   * constructed.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Limits injection to once per instance, even when the framework calls both onAttach overloads
   * and each of them calls inject.
   */
  private boolean injected = false;

  /**
   * Captured alongside the wrapper. When true, getContext still returns the wrapper after the base
   * context becomes null.
   */
  private boolean disableGetContextFix;

  Hilt_BlockFragmentManualAddToBlockBlackListDialogFragment() {
    super();
  }

  Hilt_BlockFragmentManualAddToBlockBlackListDialogFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      // Only the first call creates the wrapper. Repeat attaches reuse it, so its component stays
      // the same.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment = */ this);
      disableGetContextFix = FragmentGetContextFix.isDisabled(super.getContext());
    }
  }

  public GeneratedComponentManager componentManager() {
    return getComponentManager();
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = componentContext;
    // A repeat attach must unwrap to the same activity as before, otherwise checkState throws.
    Preconditions.checkState(wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    // The wrapper must exist before inject runs, so by then the component has a context to work
    // from.
    initializeComponentContext();
    inject();
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Rebinds the inflater to a context derived from this fragment, so views inflated for the
    // dialog resolve against its Hilt context.
    return inflater.cloneInContext(FragmentComponentManager.createLayoutInflaterContext(inflater, /* fragment = */ this));
  }

  @Override
  public Context getContext() {
    // When detached, this returns null as the base class does, unless the flag is set, in which
    // case the previously stored wrapper is returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Delegates to the default factory for ViewModels that Hilt does not build, and lets Hilt
    // supply dependencies for those it does.
    return DefaultViewModelFactories.getFragmentFactory(
        /* fragment = */ this,
        /* delegateFactory = */ super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    if (!injected) {
      // Setting the flag first makes a re-entrant inject call during injection a no-op.
      injected = true;
      ((BlockFragmentManualAddToBlockBlackListDialogFragment_GeneratedInjector) generatedComponent()).injectBlockFragmentManualAddToBlockBlackListDialogFragment(UnsafeCasts.<BlockFragmentManualAddToBlockBlackListDialogFragment>unsafeCast(this));
    }
  }

  public final FragmentComponentManager getComponentManager() {
    // The unlocked check avoids locking after the first creation. The locked recheck keeps
    // concurrent first callers from building two managers.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
}
