/*
 * Gives CallScreenChooserActivity its dependencies through an ActivityComponentManager that is
 * created on first use and shared by every later call. A context-available listener registered in
 * the constructor calls inject(), and AndroidX ComponentActivity fires that listener from its
 * onCreate. ViewModels come from a factory that ViewModelFactoryHelper builds around the
 * superclass default. The manager's saved-state handle holder is fetched in onCreate and cleared
 * in onDestroy, so both calls reach the same manager.
 */
package com.bralero.call.master.dial.contacts.presentation.customization.callscreen;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.bralero.call.master.dial.contacts.presentation.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ActivityComponentManager;
import unnamed.ViewModelFactoryHelper;
import unnamed.CallScreenChooserComponent;

public abstract class Hilt_CallScreenChooserActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile because componentManager() reads it without holding the lock; writes happen only
   * inside the lock.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  // Set once this activity has been injected.
  public boolean injected = false;

  public Hilt_CallScreenChooserActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Registered in the constructor so that no injection is attempted before the activity has a
    // context.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolders() {
    // The holder's return value is dropped; only the call on the manager matters here.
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
        // Second null check under the lock, so two racing callers still end up with a single
        // manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  @CallSuper
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Follows super.onCreate, by which point the context listener has already run inject().
    initSavedStateHandleHolders();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Runs after super.onDestroy, using the same cached manager that onCreate used.
    componentManager().clearSavedStateHandleHolder();
  }

  public void inject() {
    // Guards against binding twice; after the first call this method returns at once.
    if (!injected) {
      injected = true;
      ((CallScreenChooserComponent) generatedComponent()).inject((CallScreenChooserActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
