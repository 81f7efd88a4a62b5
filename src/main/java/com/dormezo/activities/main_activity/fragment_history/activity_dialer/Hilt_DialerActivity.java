/*
 * Base for DialerActivity that ties it to an injection component. Each constructor registers a
 * listener, so members are injected once when the activity's context becomes available. onCreate
 * then sets up saved-state holders through the component manager, and onDestroy releases that
 * manager. The manager is created lazily and at most once, and inject, generatedComponent and the
 * lifecycle hooks all share it.
 */
package com.dormezo.activities.main_activity.fragment_history.activity_dialer;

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

public abstract class Hilt_DialerActivity extends TrackableBaseActionBarActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so that the unlocked read in componentManager() sees a fully built manager made on
     * another thread.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Set before injecting, so injection runs only once even if inject is reached again.
     */
    private boolean injected = false;

    public Hilt_DialerActivity() {
        _initHiltInternal();
    }

    public Hilt_DialerActivity(int contentLayoutId) {
        super(contentLayoutId);
        _initHiltInternal();
    }

    // Injection happens as soon as the activity has a context.
    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // Calls through the outer instance, so any subclass override of inject is the one
                // that runs.
                Hilt_DialerActivity.this.inject();
            }
        });
    }

    private void initSavedStateHandleHolders() {
        // Needs the component manager, so componentManager() creates it here if no earlier call
        // has already done so.
        componentManager().initSavedStateHandleHolders();
    }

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
     * Overridable hook that componentManager() calls at most once per instance.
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
        return ViewModelFactoryHelper.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        // The cast assumes the component implements DialerActivity_GeneratedInjector and that this
        // object is a DialerActivity.
        if (!injected) {
            injected = true;
            ((DialerActivity_GeneratedInjector) generatedComponent()).injectDialerActivity((DialerActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the base activity's own create steps finish first.
        initSavedStateHandleHolders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the base class finishes tearing down while the component
        // is still available.
        componentManager().release();
    }
}
