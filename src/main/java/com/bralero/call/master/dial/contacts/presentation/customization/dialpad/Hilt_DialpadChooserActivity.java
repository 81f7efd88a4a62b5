/*
 * Gives DialpadChooserActivity its dependencies through a single ActivityComponentManager, created
 * on the first componentManager() call. A listener added in the constructor calls inject() when
 * the activity gets its context, an event AndroidX ComponentActivity raises during onCreate.
 * ViewModels are made by a factory from ViewModelFactoryHelper that wraps the superclass default.
 * The saved-state handle holder is fetched in onCreate and cleared in onDestroy, both through the
 * same cached manager.
 */
package com.bralero.call.master.dial.contacts.presentation.customization.dialpad;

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
import unnamed.DialpadChooserComponent;

public abstract class Hilt_DialpadChooserActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that the unsynchronized read in componentManager() sees a manager written under
   * the lock.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  // Set once this activity has been injected.
  public boolean injected = false;

  public Hilt_DialpadChooserActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Defers inject() until a context exists, rather than running it in the constructor.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolders() {
    // The holder returned here is not stored; only the call on the manager matters.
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
        // The inner check keeps two threads that both passed the outer check from each creating a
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
    // Comes after super.onCreate, by which time inject() has run through the context listener.
    initSavedStateHandleHolders();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Uses the same manager instance as onCreate, so it clears the holder fetched there.
    componentManager().clearSavedStateHandleHolder();
  }

  public void inject() {
    // Ensures the component's inject is called at most once per activity instance.
    if (!injected) {
      injected = true;
      ((DialpadChooserComponent) generatedComponent()).inject((DialpadChooserActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
