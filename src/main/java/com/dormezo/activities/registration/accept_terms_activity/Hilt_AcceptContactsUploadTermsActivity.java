/*
 * Gives the contacts-upload terms activity its dependencies. The constructor adds a listener that
 * calls inject when a context becomes available, which happens inside super.onCreate. Inject
 * obtains the activity's component from a ComponentManager that is built on first use, and the
 * component fills the subclass's fields. onCreate then sets up saved-state handles, onDestroy
 * releases the manager, and getDefaultViewModelProviderFactory wraps the framework's factory with
 * this activity.
 */
package com.dormezo.activities.registration.accept_terms_activity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ComponentManager;
import unnamed.ViewModelFactoryHelper;
import unnamed.AcceptTermsComponent;

public abstract class Hilt_AcceptContactsUploadTermsActivity extends TrackableBaseActionBarActivity implements GeneratedComponentManagerHolder {
  public volatile ComponentManager componentManager;
  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_AcceptContactsUploadTermsActivity() {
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

  /**
   * Once set, the volatile field is returned without locking. Under the lock the field is checked
   * again, so only the first thread to get in creates the manager.
   */
  public final ComponentManager componentManager(){
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates a new component manager ({@link ComponentManager}).
   * 
   */
  public ComponentManager createComponentManager() {
    return new ComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public void inject() {
    if (!injected) {
      // Because the flag flips before injection, any later call returns at once, including one
      // after an injection that threw.
      injected = true;
      ((AcceptTermsComponent) generatedComponent()).injectAcceptContactsUploadTermsActivity(
        (AcceptContactsUploadTermsActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onCreate(Bundle savedInstance) {
    super.onCreate(savedInstance);
    initSavedStateHandleHolders();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // This comes after super.onDestroy. Going through componentManager means a manager is created
    // first if none existed.
    componentManager().release();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {

    return ViewModelFactoryHelper.createFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
