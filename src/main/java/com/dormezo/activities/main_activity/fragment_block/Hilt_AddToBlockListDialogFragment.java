/*
 * Base class that wires Hilt injection into AddToBlockListDialogFragment, a DialogFragment. Either
 * onAttach overload builds the context wrapper once and then calls inject. inject casts
 * generatedComponent() to AddToBlockListDialogFragment_GeneratedInjector and injects this instance
 * at most once. The component manager is created lazily under a lock. componentContext,
 * disableGetContextFix and injected are plain fields written during attach. getContext,
 * onGetLayoutInflater and getDefaultViewModelProviderFactory each pass this fragment to
 * ComponentManager or ViewModelFactoryHelper and return the result.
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

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ComponentContextFactory;
import unnamed.ComponentManager;
import unnamed.ViewModelFactoryHelper;

public abstract class Hilt_AddToBlockListDialogFragment extends DialogFragment implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  /**
   * volatile, so the unlocked first check in componentManager() cannot see a partly built manager
   * published by another thread.
   */
  private volatile ComponentManager componentManager;

  /**
   * Can only be true once componentContext is set, because both are assigned in the same branch.
   * getContext reads it to decide whether to keep returning the wrapper after the host context is
   * gone.
   */
  private boolean disableGetContextFix = false;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_AddToBlockListDialogFragment() {
  }

  public Hilt_AddToBlockListDialogFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  private void initializeComponentContext() {
    if (componentContext == null)  {
      componentContext = ComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = ComponentContextFactory.isGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Gets the component managing this fragment, creating it on first use.
   */
  public final ComponentManager componentManager() {
    if (componentManager == null) {
      // The lock and the second null check let only the first of several racing callers create the
      // manager.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates a new component manager to be stored in {@link #componentManager()}.
   */
  public ComponentManager createComponentManager() {
    return new ComponentManager(this);
  }

  /**
   * See {@link ComponentManager#generatedComponent()}.
   */
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Example: a fragment that was never attached has a null host context and a false flag. So
    // null is returned, and no wrapper is built over a null context.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactoryHelper.getFragmentFactory(this,
        super.getDefaultViewModelProviderFactory());
  }

  /**
   * Injects this fragment's members once, after it has been attached.
   */
  public void inject() {
    if (!injected) {
      // The flag is raised before the injector runs. A repeat call therefore never injects twice,
      // and a throw from the injector is not retried.
      injected = true;
      ((AddToBlockListDialogFragment_GeneratedInjector) generatedComponent()).injectAddToBlockListDialogFragment(UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper componentContext = this.componentContext;
    // Passes on the first attach, while the wrapper is null. Later, ComponentManager.findActivity
    // of the stored wrapper must equal the new activity.
    Preconditions.checkState(componentContext == null || ComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // cloneInContext returns a copy of the inflater bound to the context from
    // createInflaterContext. Views this dialog inflates get that context.
    return inflater.cloneInContext(ComponentManager.createInflaterContext(inflater, this));
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    // Same steps as the Activity overload, minus the same-activity check. Later calls do no new
    // work because both helpers are guarded.
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }
}
