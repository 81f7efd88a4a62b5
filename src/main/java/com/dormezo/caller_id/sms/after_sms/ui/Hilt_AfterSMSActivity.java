/*
 * Base class for AfterSMSActivity that ties Hilt injection to the Activity lifecycle. Both
 * constructors register a context-available listener that calls inject. Fields are therefore
 * filled when the context appears, ahead of any subclass code placed after super.onCreate. The
 * component manager is created lazily under double-checked locking and shared by
 * generatedComponent, the saved-state setup in onCreate and the release in onDestroy. inject runs
 * at most once per instance, guarded by the injected flag.
 */
package com.dormezo.caller_id.sms.after_sms.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ActivityComponentManager;
import unnamed.ViewModelFactoryHelper;

public abstract class Hilt_AfterSMSActivity extends TrackableBaseActionBarActivity implements GeneratedComponentManagerHolder {
  /**
   * volatile makes the write done under the lock visible to threads that read the field without
   * taking it.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  public Hilt_AfterSMSActivity() {
    _initHiltInternal();
  }

  public Hilt_AfterSMSActivity(int contentLayoutId) {
    super(contentLayoutId);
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
    componentManager().initSavedStateHandles();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    // The outer null test keeps the lock off the common path; the inner test under the lock stops
    // two threads from each building a manager.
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
    // The default factory is passed on to ViewModelFactoryHelper rather than discarded.
    return ViewModelFactoryHelper.createFactory(this, defaultFactory);
  }

    @Override
  @CallSuper()
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, so it follows the injection that the context-available listener
    // triggers.
    initSavedStateHandleHolders();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // If no manager existed yet, componentManager() builds one here just to release it.
    componentManager().release();
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public void inject() {
    // The flag is set before the injector call, so a nested or repeated call returns without
    // injecting again.
    if (!injected) {
      injected = true;
      ((AfterSMSActivity_GeneratedInjector) generatedComponent()).injectAfterSMSActivity((AfterSMSActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
