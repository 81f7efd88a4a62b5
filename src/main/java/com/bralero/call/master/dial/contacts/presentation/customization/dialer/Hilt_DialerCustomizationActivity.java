/*
 * Gives DialerCustomizationActivity its dependencies through an ActivityComponentManager that is
 * built lazily and cached in a volatile field. The constructor's context-available listener
 * triggers inject(); AndroidX ComponentActivity dispatches that listener inside onCreate.
 * ViewModel requests pass through a factory that ViewModelFactoryHelper wraps around the
 * superclass default. onCreate fetches the manager's saved-state handle holder and onDestroy
 * clears it, so both rely on componentManager() returning one instance for the activity's
 * lifetime.
 */
package com.bralero.call.master.dial.contacts.presentation.customization.dialer;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.bralero.call.master.dial.contacts.presentation.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.DialerCustomizationComponent;
import unnamed.ActivityComponentManager;
import unnamed.ViewModelFactoryHelper;

public abstract class Hilt_DialerCustomizationActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Read without the lock on the fast path and written only under it; volatile makes that
   * publication visible across threads.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  // Set once this activity has been injected.
  public boolean injected = false;

  public Hilt_DialerCustomizationActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Injection waits for the context event instead of running in the constructor, before the
    // activity has a context.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolders() {
    // Result is discarded; the call is made for its effect on the manager.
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
        // Rechecked inside the lock, since a competing thread may have set the field after the
        // outer check.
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
    // Placed after super.onCreate, which is where the context listener, and therefore inject(),
    // runs.
    initSavedStateHandleHolders();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears what onCreate fetched, through the same cached manager.
    componentManager().clearSavedStateHandleHolder();
  }

  public void inject() {
    // A later call sees the flag already set and skips binding.
    if (!injected) {
      injected = true;
      ((DialerCustomizationComponent) generatedComponent()).inject((DialerCustomizationActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
