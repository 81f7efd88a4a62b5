/*
 * Gives CallActivity its dependencies through one lazily created ActivityComponentManager, and
 * routes ViewModel creation through a factory from ViewModelFactoryHelper. The constructor
 * registers a listener so that inject() runs once the activity has a context; AndroidX
 * ComponentActivity sends that event from its onCreate. onCreate and onDestroy then fetch and
 * clear the manager's saved-state handle holder, which works because componentManager() returns
 * the same instance on every call.
 */
package com.bralero.call.master.dial.contacts.presentation.call;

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
import unnamed.CallActivityCallback;

public abstract class Hilt_CallActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Assigned only under componentLock in componentManager(). It is volatile so that any thread
   * seeing a non-null value also sees a fully built manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  // Set once this activity has been injected.
  public boolean injected = false;

  public Hilt_CallActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolders() {
    // Called only for its effect on the manager; the returned holder is not kept.
    componentManager().getSavedStateHandleHolder();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the factory the superclass would use rather than replacing it.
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
        // Checked again under the lock because another thread may have created the manager between
        // the first check and taking the lock.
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
    // Runs after super.onCreate, so injection from the context listener has already happened.
    initSavedStateHandleHolders();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    componentManager().clearSavedStateHandleHolder();
  }

  public void inject() {
    // A repeated call, for example from a second context event, finds the flag set and does
    // nothing.
    if (!injected) {
      injected = true;
      ((CallActivityCallback) generatedComponent()).bindActivity((CallActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
