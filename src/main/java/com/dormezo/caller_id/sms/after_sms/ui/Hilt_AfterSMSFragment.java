/*
 * Base class for AfterSMSFragment that ties Hilt injection to fragment attachment and hands out a
 * wrapped Context. Both onAttach overloads build the component context wrapper once and then call
 * inject. The injected flag means only the first attach injects. getContext and
 * onGetLayoutInflater return the wrapped context instead of the host's raw one. The component
 * manager is created lazily under a lock and backs generatedComponent.
 */
package com.dormezo.caller_id.sms.after_sms.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.BaseFragment;
import unnamed.ComponentContextFactory;
import unnamed.ComponentManager;
import unnamed.ViewModelFactoryHelper;

public abstract class Hilt_AfterSMSFragment extends BaseFragment implements GeneratedComponentManagerHolder {
  /**
   * Built once from the host context by initializeComponentContext and then reused; it stays null
   * until the first attach or a getContext call that passes the null check.
   */
  private ContextWrapper componentContext;

  private volatile ComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  /**
   * Read from ComponentContextFactory.isDisabled when the wrapper is built; while true, getContext
   * skips its early null return.
   */
  private boolean disableGetContextFix = false;

  public Hilt_AfterSMSFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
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

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory defaultFactory = super.getDefaultViewModelProviderFactory();
    return ViewModelFactoryHelper.createFragmentFactory(this, defaultFactory);
  }

  public ComponentManager createComponentManager() {
    return new ComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = ComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = ComponentContextFactory.isDisabled(super.getContext());
    }
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((AfterSMSFragment_GeneratedInjector) generatedComponent()).injectAfterSMSFragment((AfterSMSFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // With the flag false, a fragment whose host context is null gets null back instead of a
    // wrapper built around null or a stale wrapper.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

    @Override
  @MainThread
  @CallSuper
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    // Guards against reattaching to a different Activity: an existing wrapper must belong to this
    // same activity, or checkState throws with the given message.
    Preconditions.checkState(wrappedContext == null || ComponentManager.getActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The inflater is cloned so that views inflated by this fragment get the context from
    // createLayoutInflaterContext rather than the plain one.
    return inflater.cloneInContext(ComponentManager.createLayoutInflaterContext(inflater, this));
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Repeat calls do no harm, since the wrapper is built only once and inject is guarded by its
    // flag.
    initializeComponentContext();
    inject();
  }
}
