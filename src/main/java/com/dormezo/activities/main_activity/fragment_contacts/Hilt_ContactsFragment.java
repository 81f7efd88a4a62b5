/*
 * Abstract base for ContactsFragment that wraps the host context in a component-aware
 * ContextWrapper and injects the fragment's fields on attach. Both onAttach overloads build the
 * wrapper once and then call inject(), which is guarded so it runs at most once. getContext()
 * hands out the wrapper instead of the host context, and onGetLayoutInflater clones the inflater
 * onto a context built for this fragment. The component manager is created lazily under
 * double-checked locking, and the default ViewModel factory is built from the superclass factory
 * through ViewModelFactoryHelper.
 */
package com.dormezo.activities.main_activity.fragment_contacts;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.dormezo.activities.main_activity.MainActivityFragment;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ComponentContextFactory;
import unnamed.ComponentManager;
import unnamed.ViewModelFactoryHelper;

public abstract class Hilt_ContactsFragment extends MainActivityFragment implements GeneratedComponentManagerHolder {
  /**
   * Built once, on the first attach or getContext() call, and kept after that.
   */
  private ContextWrapper componentContext;

  /**
   * Recomputed from the host context each time the wrapper is built.
   */
  private boolean disableGetContextFix;

  /**
   * Volatile so threads that skip the lock still see a fully built manager.
   */
  private volatile ComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_ContactsFragment(int contentLayoutId) {
    super(contentLayoutId);
    disableGetContextFix = false;
    injected = false;
  }

  private void initializeComponentContext() {
    // Nothing happens when a wrapper already exists, so repeated attach calls keep the first one.
    if (componentContext == null) {
      componentContext = ComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = ComponentContextFactory.shouldDisableGetContextFix(super.getContext());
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

  /**
   * Creates the component manager. Override to return a substitute.
   */
  public ComponentManager createComponentManager() {
    return new ComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // While the fragment has no host context and the fix is not disabled, this returns null rather
    // than the cached wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactoryHelper.createFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((ContactsFragment_GeneratedInjector) generatedComponent()).injectContactsFragment(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // A wrapper made on an earlier attach must belong to this same activity; reattaching the
    // fragment to a different activity fails here.
    Preconditions.checkState(wrappedContext == null || ComponentManager.unwrapActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater local = super.onGetLayoutInflater(savedInstanceState);
    // The cloned inflater uses a context built from the original inflater and this fragment,
    // instead of the host's.
    return local.cloneInContext(ComponentManager.createInflaterContext(local, this));
  }

  public GeneratedComponentManager<Object> componentManagerProvider() {
    return componentManager();
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    // Same order as the Activity overload, but without the check; both overloads may run for one
    // attach, and the null check and injected flag keep each step to once.
    initializeComponentContext();
    inject();
  }
}
