/*
 * Abstract base for SpammersSearchActivity that owns an activity-level component manager and
 * injects the activity's fields once a context is available. Each constructor registers a
 * context-available listener that calls inject(), and inject() runs at most once per instance. The
 * manager is built lazily under double-checked locking, set up for saved-state handles after
 * super.onCreate, and released in onDestroy.
 */
package com.dormezo.activities.main_activity.fragment_block.activity_spammers_search;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ActivityComponentManager;
import unnamed.ViewModelFactoryHelper;

public abstract class Hilt_SpammersSearchActivity extends TrackableBaseActionBarActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so a thread that skips the lock still sees a fully built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_SpammersSearchActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // Injection is deferred to this callback rather than done in the constructor.
    addOnContextAvailableListener(new OnContextAvailableListener() {
        @Override
        public void onContextAvailable(Context context) {
          inject();
        }
      });
  }

  private void initSavedStateHandleHolders() {
    componentManager().initSavedStateHandleHolders();
  }

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // The second check inside the lock stops two racing threads from each creating a manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager. Override to return a substitute.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactoryHelper.createActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // Set before injecting so a repeated call, including a re-entrant one, is a no-op.
      injected = true;
      ((SpammersSearchActivity_GeneratedInjector) generatedComponent()).injectSpammersSearchActivity(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandleHolders();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The field stays non-null after release, so later componentManager() calls return this
    // released instance rather than a new one.
    componentManager().release();
  }

  /**
   * Like the no-argument constructor, this one must register the injection listener, or instances
   * built through it are never injected.
   */
  public Hilt_SpammersSearchActivity(int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }

  public GeneratedComponentManager<Object> componentManagerProvider() {
    return componentManager();
  }
}
