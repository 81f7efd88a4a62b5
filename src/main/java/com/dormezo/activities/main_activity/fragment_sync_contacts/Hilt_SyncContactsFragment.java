/*
 * Base class for SyncContactsFragment that sets up Hilt injection when the fragment attaches. Both
 * onAttach overloads first build a wrapped context in componentContext, then call inject. inject
 * asks the lazily created ComponentManager for its component, casts it to
 * SyncContactsFragment_GeneratedInjector and injects the fragment once. getContext and
 * onGetLayoutInflater hand out the wrapped context, and the default ViewModel factory is wrapped
 * through ViewModelFactoryHelper.
 */
package com.dormezo.activities.main_activity.fragment_sync_contacts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.dormezo.activities.main_activity.MainActivityFragment;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ComponentContextFactory;
import unnamed.ComponentManager;
import unnamed.ViewModelFactoryHelper;

public abstract class Hilt_SyncContactsFragment extends MainActivityFragment
    implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  /**
   * Volatile so that the double-checked locking in componentManager sees a fully published
   * instance without taking the lock.
   */
  private volatile ComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean disableGetContextFix;

  /**
   * Both onAttach overloads call inject, and the Context overload's super call also reaches the
   * Activity overload, so this flag keeps later calls from injecting again.
   */
  private boolean injected = false;

  public Hilt_SyncContactsFragment(int contentLayoutId) {
    super(contentLayoutId);
    disableGetContextFix = false;
  }

  /**
   * Runs only while componentContext is null, so the wrapper and the flag are fixed by the first
   * attach and reused afterwards.
   */
  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = ComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = ComponentContextFactory.shouldDisableFix(super.getContext());
    }
  }

  public final ComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ComponentManager createComponentManager() {
    return new ComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * When there is no host context and the flag is false, this returns null. Otherwise it returns
   * the wrapped context, creating it first if needed.
   */
  @Override
  public Context getContext() {
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactoryHelper.wrapFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((SyncContactsFragment_GeneratedInjector) generatedComponent()).injectSyncContactsFragment((SyncContactsFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Checked before initializeComponentContext. On a repeat attach, componentContext still holds
    // the wrapper from the first one, so attaching to a different Activity fails here.
    Preconditions.checkState(componentContext == null || ComponentManager.getActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(ComponentManager.cloneInflater(inflater, this));
  }

  public GeneratedComponentManager<Object> componentManagerAccess() {
    return componentManager();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }
}
