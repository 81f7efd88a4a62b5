/*
 * Base activity for the contacts search screen that fills its dependencies from a component
 * reached through a lazily built ActivityComponentManager. Each constructor registers a context
 * listener that calls inject(). onCreate and onDestroy set up and clear the manager's saved-state
 * handle holders. The default ViewModel factory is ViewModelFactoryHelper wrapped around the
 * superclass's factory. componentManager() is the only place the manager gets created.
 */
package com.dormezo.activities.contacts_search;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ContactsSearchActivityComponent;
import unnamed.ActivityComponentManager;
import unnamed.ViewModelFactoryHelper;

public abstract class Hilt_ContactsSearchActivity extends TrackableBaseActionBarActivity implements GeneratedComponentManagerHolder {
  /**
   * Created on first use by componentManager(); volatile so the unlocked null check there sees a
   * fully built manager from any thread.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_ContactsSearchActivity() {
    super();
    _initHiltInternal();
  }

  public Hilt_ContactsSearchActivity(int contentLayoutId) {
    super(contentLayoutId);
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // The listener fires when the activity's context becomes available during creation, since no
    // context exists yet while the constructor runs.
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

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Second null test under the lock stops two threads that both saw null from each building
        // a manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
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
    return ViewModelFactoryHelper.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public void inject() {
    if (!injected) {
      // The flag is set before the component call, so a repeated or reentrant inject() does
      // nothing.
      injected = true;
      ((ContactsSearchActivityComponent) generatedComponent()).inject((ContactsSearchActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @CallSuper
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, by which point the context listener has already triggered
    // inject() and so created the manager.
    initSavedStateHandleHolders();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the holder only after the superclass has finished its own teardown, pairing with the
    // setup in onCreate.
    componentManager().clearSavedStateHandleHolder();
  }
}
