/*
 * Gives PhoneAccountActivity its dependencies through a lazily created ActivityComponentManager;
 * unlike the other activities here, it extends AppCompatActivity directly. The constructor
 * registers a context-available listener that calls inject(), and AndroidX ComponentActivity fires
 * it from onCreate. ViewModels come from a factory that ViewModelFactoryHelper wraps around the
 * superclass default. The manager's saved-state handle holder is fetched in onCreate and cleared
 * in onDestroy, and both steps depend on componentManager() caching one instance.
 */
package com.bralero.call.master.dial.contacts.presentation.phone_account;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ActivityComponentManager;
import unnamed.ViewModelFactoryHelper;
import unnamed.PhoneAccountComponent;

public abstract class Hilt_PhoneAccountActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  /**
   * Published with volatile because componentManager() checks it outside the lock before locking.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  // Set once this activity has been injected.
  public boolean injected = false;

  public Hilt_PhoneAccountActivity() {
    super();
    _initHiltInternal();
  }

  /**
   * Public and final here, so subclasses can call it but cannot override it. A second call would
   * add a second listener, although the injected flag still limits binding to once.
   */
  public final void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolders() {
    // The returned holder is dropped; only the call on the manager counts.
    componentManager().getSavedStateHandleHolder();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactoryHelper.createFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Returns the component used to inject this class.
   */
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Checked again while holding the lock, so only one manager is ever stored.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, where the context listener has already triggered inject().
    initSavedStateHandleHolders();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the holder fetched in onCreate, through the same cached manager.
    componentManager().clearSavedStateHandleHolder();
  }

  public void inject() {
    // Once the flag is set, any later call returns without binding.
    if (!injected) {
      injected = true;
      ((PhoneAccountComponent) generatedComponent()).inject((PhoneAccountActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
