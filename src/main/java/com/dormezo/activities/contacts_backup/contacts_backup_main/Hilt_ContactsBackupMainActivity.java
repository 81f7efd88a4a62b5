/*
 * Base for the contacts backup main activity that ties dependency injection to the activity
 * lifecycle. The constructor registers a context-available listener, and that listener calls
 * inject while the superclass onCreate runs. inject casts the lazily built manager's component to
 * ContactsBackupMainCallback and calls onContactsBackupMain with this activity as the concrete
 * subclass. After super.onCreate, the manager saves state handles, and onDestroy releases the
 * manager. The default view model factory is passed through ViewModelFactoryHelper.
 */
package com.dormezo.activities.contacts_backup.contacts_backup_main;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ComponentManager;
import unnamed.ContactsBackupMainCallback;
import unnamed.ViewModelFactoryHelper;

public abstract class Hilt_ContactsBackupMainActivity extends TrackableBaseActionBarActivity implements GeneratedComponentManagerHolder {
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

  public Hilt_ContactsBackupMainActivity() {
    super();
    this._initHiltInternal();
  }

  private void _initHiltInternal() {
    // Injection waits for the context callback instead of running in the constructor, so fields
    // are filled during onCreate.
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
          // Overridable factory, called at most once per instance because of the second null check
          // under the lock.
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
    // Unlike its sibling activities, this one injects through onContactsBackupMain on
    // ContactsBackupMainCallback rather than injectActivity.
    if (!injected) {
      injected = true;
      ((ContactsBackupMainCallback) generatedComponent())
              .onContactsBackupMain((ContactsBackupMainActivity) UnsafeCasts.unsafeCast(this));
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
    // Runs after super.onDestroy, so superclass teardown can still reach the manager.
    componentManager().release();
  }
}
