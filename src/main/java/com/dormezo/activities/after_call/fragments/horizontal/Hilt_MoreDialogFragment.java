/*
 * Base class for MoreDialogFragment that adds Hilt injection to a DialogFragment. It follows the
 * same attach sequence as the horizontal fragment's base: wrap the context once, then inject once
 * through a lazily created, lock-guarded component manager. getContext, the layout inflater and
 * the default view model factory are all routed through the wrapped context and helper classes.
 */
package com.dormezo.activities.after_call.fragments.horizontal;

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

import unnamed.ViewModelFactoryHelper;
import unnamed.ComponentManager;
import unnamed.ComponentContextFactory;

public abstract class Hilt_MoreDialogFragment extends DialogFragment implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  private volatile ComponentManager componentManager;

  private boolean disableGetContextFix = false;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_MoreDialogFragment() {
    super();
  }

  /**
   * The no-argument and layout-id constructors both pass straight to DialogFragment. No injection
   * happens until onAttach.
   */
  public Hilt_MoreDialogFragment(int id) {
    super(id);
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      // Must read super.getContext(): the overridden getContext calls this method, so using it
      // here would recurse.
      componentContext = ComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = ComponentContextFactory.isGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final ComponentManager componentManager() {
    // Double-checked locking with a volatile field, so at most one manager is created even if
    // threads race past the first null check.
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
   * Creates the component manager. This method can be overridden to change the creation behavior.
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
    // Check if we have recieved onAttach or not
    if(super.getContext() != null || disableGetContextFix) {
      initializeComponentContext();
      return componentContext;
    } else {
      // Reached when super.getContext() is null, meaning onAttach has not run yet, and the fix is
      // not disabled.
      return null;
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactoryHelper.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      injected = true;
      MoreDialogFragment_GeneratedInjector generatedInjector = (MoreDialogFragment_GeneratedInjector) generatedComponent();
      MoreDialogFragment fragment = (MoreDialogFragment) UnsafeCasts.unsafeCast(this);
      generatedInjector.injectMoreDialogFragment(fragment);
    }
  }

  @CallSuper
  @Override
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Passes only on first attach, or when ComponentManager.findActivity on the cached context
    // returns this same activity. Otherwise checkState throws with the message shown.
    Preconditions.checkState(wrappedContext == null || ComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater with a context from ComponentManager.createInflaterContext, so views
    // inflated for this dialog use that context instead of the original.
    return localInflater.cloneInContext(ComponentManager.createInflaterContext(localInflater, this));
  }
}
