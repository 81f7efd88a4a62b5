/*
 * Injects the dependencies of an InAppBillingActivity subclass through Hilt and ties Hilt's
 * per-activity state to the activity lifecycle. A listener registered in both constructors calls
 * inject() once a context is available, and inject() asks the lazily created
 * ActivityComponentManager for the component. After super.onCreate the SavedStateHandleHolder is
 * fetched from the same manager and given view-model creation extras when it is invalid, and
 * onDestroy clears it. View models come from Hilt's activity factory, which wraps the superclass
 * factory.
 */
package com.dormezo.activities.in_app_billing;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_InAppBillingActivity extends TrackableBaseActionBarActivity implements GeneratedComponentManager {
    /**
     * Volatile so the unlocked null check in componentManager() sees a fully built manager written
     * by another thread.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();
    private SavedStateHandleHolder savedStateHandleHolder;

    /**
     * Makes inject() run its body at most once, even if both the context listener and a subclass
     * call it.
     */
    private boolean injected = false;

    Hilt_InAppBillingActivity() {
        super();
        _initHiltInternal();
    }

    Hilt_InAppBillingActivity(int contentLayoutId) {
        super(contentLayoutId);
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Registered from the constructor so injection happens when the context becomes available,
        // without each subclass having to call inject().
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initSavedStateHandleHolder() {
        // The holder comes from the same component manager used for injection, so both share one
        // activity-scoped source.
        savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
        if (savedStateHandleHolder.isInvalid()) {
            savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    /**
     * Double-checked locking: only the first caller creates the manager under the lock, and later
     * callers return the cached instance without locking.
     */
    public final ActivityComponentManager componentManager() {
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
     * Creates the ComponentManager used to get the Component.
     * <p>
     * Override this method to provide a custom ComponentManager.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory handles Hilt view models and falls back to the superclass factory for the
        // rest.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * The cast assumes this object is an InAppBillingActivity and that the component implements
     * its injector interface.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((InAppBillingActivity_GeneratedInjector) generatedComponent()).injectInAppBillingActivity((InAppBillingActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate(). Default view-model creation extras are passed on only when
        // savedStateHandleHolder.isInvalid() is true.
        initSavedStateHandleHolder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate never reached initSavedStateHandleHolder, so there is nothing to
        // clear.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }
}
