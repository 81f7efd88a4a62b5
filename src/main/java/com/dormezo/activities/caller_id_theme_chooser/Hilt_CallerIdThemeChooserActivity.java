/*
 * Base for the caller ID theme chooser activity that ties dependency injection to the activity
 * lifecycle. Both constructors register a context-available listener, and that listener calls
 * inject while the superclass onCreate runs. inject casts the lazily built manager's component and
 * passes it this activity as the concrete subclass. After super.onCreate, the manager saves state
 * handles, and onDestroy releases the manager. The default view model factory is passed through
 * ViewModelFactoryHelper with this activity.
 */
package com.dormezo.activities.caller_id_theme_chooser;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.CallerIdThemeChooserComponent;
import unnamed.ComponentManager;
import unnamed.ViewModelFactoryHelper;

public abstract class Hilt_CallerIdThemeChooserActivity extends TrackableBaseActionBarActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so a thread that sees a non-null value outside the lock also sees a fully built
   * manager.
   */
  public volatile ComponentManager componentManagerInstance;
  /**
   * Dedicated monitor for building the manager, kept apart from the activity's own monitor.
   */
  public final Object componentLock = new Object();
  /**
   * Set before the component is called, so any later call to inject does nothing.
   */
  public boolean injected = false;

  public Hilt_CallerIdThemeChooserActivity() {
    super();
    this._initHiltInternal();
  }

  /**
   * Same injection setup as the no-argument constructor; the layout id goes straight to the
   * superclass.
   */
  public Hilt_CallerIdThemeChooserActivity(int contentLayoutId) {
    super(contentLayoutId);
    this._initHiltInternal();
  }

  private void _initHiltInternal() {
    // Injection waits for the context callback instead of running in a constructor, so fields are
    // ready during onCreate.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  private void initSavedStateHandleHolders() {
    componentManager().saveStateHandles();
  }

  /**
   * Returns the component manager, creating it on first use with double-checked locking.
   */
  public final ComponentManager componentManager() {
    if (componentManagerInstance == null) {
      synchronized (componentLock) {
        if (componentManagerInstance == null) {
          // Overridable factory, reached at most once per instance because of the second null
          // check under the lock.
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
  }

  /**
   * Creates a new component manager {@link ComponentManager}.
   */
  public ComponentManager createComponentManager() {
    return new ComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactoryHelper.wrap(this, super.getDefaultViewModelProviderFactory());
  }

  // Injects dependencies only once.
  public void inject() {
    if (!injected) {
      injected = true;
      ((CallerIdThemeChooserComponent) generatedComponent())
              .injectActivity((CallerIdThemeChooserActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection has already run through the context listener by now, so the manager exists.
    initSavedStateHandleHolders();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Runs after super.onDestroy, so superclass teardown can still use the manager.
    componentManager().release();
  }
}
