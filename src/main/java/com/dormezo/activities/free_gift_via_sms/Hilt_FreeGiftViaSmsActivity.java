/*
 * Base activity that wires dependency injection for the SMS free-gift screen and ties a component
 * manager's lifetime to the activity lifecycle. The constructor registers a context-available
 * listener that injects the subclass once. The component manager is created lazily and shared by
 * generatedComponent(), onCreate() and onDestroy(). onCreate() initializes the manager after the
 * platform setup, and onDestroy() cleans it up after the platform teardown. The default ViewModel
 * factory is wrapped so view models can come from the same component.
 */
package com.dormezo.activities.free_gift_via_sms;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ActivityComponentManager;
import unnamed.FreeGiftViaSmsListener;
import unnamed.ViewModelFactoryHelper;

public abstract class Hilt_FreeGiftViaSmsActivity extends TrackableBaseActionBarActivity implements
    GeneratedComponentManagerHolder {
  /**
   * Marked volatile so the double-checked read in componentManager() sees a fully built manager
   * written by another thread.
   */
  public volatile ActivityComponentManager cachedComponentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Guards inject() so a second context-available callback does not inject the activity twice.
   */
  public boolean injected = false;

  public Hilt_FreeGiftViaSmsActivity() {
    // The listener is registered in the constructor because the context becomes available during
    // the activity's creation, before subclass code in onCreate reads injected fields.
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
    componentManager().initialize();
  }

  public final ActivityComponentManager componentManager() {
    // Double-checked locking: only the first caller creates the manager, and later calls skip the
    // lock.
    if (cachedComponentManager == null) {
      synchronized (componentManagerLock) {
        if (cachedComponentManager == null) {
          cachedComponentManager = createComponentManager();
        }
      }
    }
    return cachedComponentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactoryHelper.create(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // The flag is set before injecting, so a re-entrant call made during injection returns
      // without injecting again.
      injected = true;
      ((FreeGiftViaSmsListener) generatedComponent()).inject((FreeGiftViaSmsActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate so the manager is initialized once platform creation has finished.
    initSavedStateHandleHolders();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cleanup follows super.onDestroy, so the manager stays usable during the platform's own
    // teardown.
    componentManager().cleanup();
  }
}
