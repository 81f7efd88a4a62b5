/*
 * Injects a NotificationPermissionPromoActivity subclass through Hilt and ties Hilt's per-activity
 * state to its lifecycle. Both constructors register a listener that calls inject() when a context
 * is available; inject() casts the component from the lazily created ActivityComponentManager to
 * the injector interface. After super.onCreate the SavedStateHandleHolder is taken from that
 * manager and given creation extras if invalid, and onDestroy clears it. componentManager() and
 * generatedComponent() both go through activityComponentManager(), so one manager instance serves
 * all of them.
 */
package com.dormezo.caller_id.notifications.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_NotificationPermissionPromoActivity extends AppCompatActivity implements GeneratedComponentManager {
    /**
     * Volatile so the unlocked null check in activityComponentManager() sees a fully built
     * manager.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();
    private SavedStateHandleHolder savedStateHandleHolder;

    /**
     * Keeps inject() to a single effective run even if called again by a subclass.
     */
    private boolean injected = false;

    Hilt_NotificationPermissionPromoActivity() {
        super();
        _initHiltInternal();
    }

    Hilt_NotificationPermissionPromoActivity(int contentLayoutId) {
        super(contentLayoutId);
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Registered from the constructor so fields are injected once the context is available,
        // without subclasses calling inject().
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initSavedStateHandleHolder() {
        // The holder comes from the same component manager used for injection.
        savedStateHandleHolder = activityComponentManager().getSavedStateHandleHolder();
        if (savedStateHandleHolder.isInvalid()) {
            savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    public GeneratedComponentManager componentManager() {
        return activityComponentManager();
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return activityComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory serves Hilt view models and defers the rest to the superclass factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((NotificationPermissionPromoActivity_GeneratedInjector) generatedComponent())
                    .injectNotificationPermissionPromoActivity(
                            (NotificationPermissionPromoActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate(). Creation extras are passed on only when
        // savedStateHandleHolder.isInvalid() is true.
        initSavedStateHandleHolder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if onCreate never reached initSavedStateHandleHolder.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    /**
     * Double-checked locking: only the first caller builds the manager under the lock, and later
     * callers return the cached one.
     */
    public final ActivityComponentManager activityComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
}
