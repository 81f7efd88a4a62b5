/*
 * Base class for HorizontalStyleAfterCallFragment that hooks Hilt injection into the fragment
 * lifecycle. On attach it builds a wrapped context once, then injects the fragment once through
 * the component held by componentManager(), which is created lazily under a lock. getContext
 * returns the wrapped context instead of the raw one. The layout inflater goes through
 * ComponentManager and the default view model factory through ViewModelFactoryHelper. The cached
 * context, the component manager and the injected flag are each set once and never reset.
 */
package com.dormezo.activities.after_call.fragments.horizontal;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.dormezo.activities.after_call.fragments.BaseAfterCallFragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ViewModelFactoryHelper;
import unnamed.ComponentManager;
import unnamed.ComponentContextFactory;

public abstract class Hilt_HorizontalStyleAfterCallFragment extends BaseAfterCallFragment implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  /**
   * volatile, so the unlocked null check in componentManager() sees a fully built manager
   * published by another thread.
   */
  private volatile ComponentManager componentManager;

  /**
   * Read by getContext: when true, the wrapped context is returned even before the superclass has
   * a context.
   */
  private boolean disableGetContextFix = false;

  private final Object componentManagerLock = new Object();

  /**
   * Guards inject() so the component injects this fragment at most once, even though both onAttach
   * overloads call it.
   */
  private boolean injected = false;

  public Hilt_HorizontalStyleAfterCallFragment(int id) {
    super(id);
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      // Calls super.getContext() because the overridden getContext calls back into this method and
      // would recurse.
      componentContext = ComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = ComponentContextFactory.isGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final ComponentManager componentManager() {
    // Double-checked locking: the outer check skips the lock once the manager exists. The inner
    // check stops two threads that both saw null from each creating a manager.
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
      // Reached when the superclass has no context yet and the fix is not disabled, so callers get
      // null rather than a wrapper.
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
      HorizontalStyleAfterCallFragment_GeneratedInjector generatedInjector = (HorizontalStyleAfterCallFragment_GeneratedInjector) generatedComponent();
      HorizontalStyleAfterCallFragment fragment = (HorizontalStyleAfterCallFragment) UnsafeCasts.unsafeCast(this);
      generatedInjector.injectHorizontalStyleAfterCallFragment(fragment);
    }
  }

  @CallSuper
  @Override
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Passes only on first attach, or when ComponentManager.findActivity on the cached context gives
    // back this same activity.
    Preconditions.checkState(wrappedContext == null || ComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Also runs when onAttach(Activity) has already run. initializeComponentContext keeps the
    // first context, and inject() returns at once because of the injected flag.
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater so views inflated here use the context from
    // ComponentManager.createInflaterContext instead of the original one.
    return localInflater.cloneInContext(ComponentManager.createInflaterContext(localInflater, this));
  }
}
