package com.dormezo.activities.settings.fragment_reset_app;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ComponentContextFactory;
import unnamed.ComponentManager;
import unnamed.ViewModelFactoryHelper;

/**
 * Base for ResetAppFragment: wraps its context with the component context and injects its fields
 * once, on first attach.
 */
public abstract class Hilt_ResetAppFragment extends Fragment implements GeneratedComponentManagerHolder {
  private ContextWrapper componentContext;

  private boolean disableGetContextFix;

  private volatile ComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Both onAttach overloads call inject(), and both can run for one attach. This flag is set
   * before injecting, so fields are assigned once and a failed injection is not retried.
   */
  private boolean injected = false;

  public Hilt_ResetAppFragment() {
    super();
  }

  public Hilt_ResetAppFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    final ContextWrapper wrappedContext = componentContext;
    // A second attach is accepted only for the same activity, because the component context built
    // on the first attach is kept.
    Preconditions.checkState(wrappedContext == null || ComponentManager.getActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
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
    LayoutInflater ret = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned so views inflated through it see the fragment's component context.
    return ret.cloneInContext(ComponentManager.createInflaterContext(ret, this));
  }

  @Override
  public Context getContext() {
    // Returns null while detached, matching Fragment, unless the context seen at initialization
    // asked for the fix to be disabled.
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

  private void initializeComponentContext() {
    // Built once. Later calls keep the first wrapper even if super.getContext() changes.
    if (componentContext == null) {
      componentContext = ComponentManager.createComponentContext(super.getContext(), this);
      disableGetContextFix = ComponentContextFactory.needsContextFix(super.getContext());
    }
  }

  public final ComponentManager componentManager() {
    // Double-checked locking. The volatile field makes the manager published under the lock
    // visible to other threads.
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

  public void inject() {
    if (!injected) {
      injected = true;
      ((ResetAppFragment_GeneratedInjector) this.generatedComponent()).injectResetAppFragment(((ResetAppFragment) UnsafeCasts.unsafeCast(this)));
    }
  }
}
