/*
 * Base activity that gives NotificationPermissionActivity its dependencies through an
 * ActivityComponentManager. Both constructors register a context-available listener, so inject()
 * runs when ComponentActivity reports its context during super.onCreate. That happens before the
 * saved-state handles are set up on the manager. onDestroy releases the component. The manager is
 * built lazily under a lock, and ViewModels come from a factory wrapped by ViewModelFactoryHelper.
 */
package com.dormezo.caller_id.notifications.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ActivityComponentManager;
import unnamed.ViewModelFactoryHelper;

public abstract class Hilt_NotificationPermissionActivity extends ComponentActivity implements
        GeneratedComponentManagerHolder {
    /**
     * volatile so the first unlocked null check in componentManager() observes a manager
     * completely built by another thread.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    public Hilt_NotificationPermissionActivity() {
        super();
        _initHiltInternal();
    }

    public Hilt_NotificationPermissionActivity(int contentLayoutId) {
        super(contentLayoutId);
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // The listener is registered from the constructor, so it is already in place when the
        // framework reports the context and injection is not skipped.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final ActivityComponentManager componentManager() {
        // The re-check under componentManagerLock keeps two racing callers from creating two
        // managers.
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
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // By this point super.onCreate has dispatched the context, so inject() has already run.
        initSavedStateHandleHolders();
    }

    private void initSavedStateHandleHolders() {
        componentManager().initializeSavedStateHandles();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The component is released after super.onDestroy. The manager field is not cleared, so a
        // later componentManager() call returns the same manager object.
        componentManager().releaseComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryHelper.wrapActivity(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        // Keeps injection to a single pass for each activity instance, even if the context is
        // reported again.
        if (!injected) {
            injected = true;
            ((NotificationPermissionActivity_GeneratedInjector) generatedComponent()).injectNotificationPermissionActivity(
                    (NotificationPermissionActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
