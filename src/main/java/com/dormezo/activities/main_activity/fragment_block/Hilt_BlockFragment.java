/*
 * Base class that adds Hilt injection to BlockFragment on top of MainActivityFragment. Its only
 * constructor passes a layout id up to MainActivityFragment. On attach, it creates a context
 * wrapper once and calls inject. inject casts generatedComponent() to
 * BlockFragment_GeneratedInjector and injects this instance only on the first call. The component
 * manager is built lazily under a lock. getContext, the layout inflater and the default ViewModel
 * factory are each produced by handing this fragment to ComponentManager or
 * ViewModelFactoryHelper.
 */
package com.dormezo.activities.main_activity.fragment_block;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.dormezo.activities.main_activity.MainActivityFragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ComponentContextFactory;
import unnamed.ComponentManager;
import unnamed.ViewModelFactoryHelper;

public abstract class Hilt_BlockFragment extends MainActivityFragment implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  /**
   * volatile, so a thread passing the unlocked null check in componentManager() sees a fully
   * constructed manager.
   */
  private volatile ComponentManager componentManager;

  /**
   * Starts false and can become true only in the same branch that sets componentContext. While it
   * is true, getContext returns the stored wrapper even when the host context is null.
   */
  private boolean disableGetContextFix = false;

  private final Object componentManagerLock = new Object();

  /**
   * Set by inject and never cleared, so however many times either onAttach runs, injection happens
   * once per instance.
   */
  private boolean injected = false;

  public Hilt_BlockFragment(int contentLayoutId) {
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
      // Re-checking under the lock stops two threads that both saw null from each creating a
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
    // Before the first attach the host context is null and the flag is false, so this returns
    // null. No wrapper is built.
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
      // Marked injected before the injector is called. Re-entry or a later attach skips injection,
      // even if this call throws.
      injected = true;
      ((BlockFragment_GeneratedInjector) generatedComponent()).injectBlockFragment(UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper componentContext = this.componentContext;
    // Passes trivially on the first attach. After that, ComponentManager.findActivity of the stored
    // wrapper must be the new activity.
    Preconditions.checkState(componentContext == null || ComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Returns a copy of the superclass inflater whose context comes from
    // ComponentManager.createInflaterContext. Layouts inflated for this fragment see that context.
    return inflater.cloneInContext(ComponentManager.createInflaterContext(inflater, this));
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    // Unlike the Activity overload, this overload has no same-activity check. Its calls to
    // initializeComponentContext and inject do nothing after their first run.
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }
}
