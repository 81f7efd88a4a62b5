/*
 * Base activity that adds injection to SystemAlertPermissionActivity on top of
 * TrackableBaseActionBarActivity. An ActivityComponentManager created on first use provides the
 * component, which is cast to SystemAlertPermissionActivityInjector and injects the activity once,
 * when a context first becomes available. The manager then follows the activity: its onCreate runs
 * after super.onCreate and its onDestroy after super.onDestroy. The default ViewModel factory is
 * the superclass factory passed through ViewModelFactoryHelper.
 */
package com.dormezo.activities.system_alert_permission;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ActivityComponentManager;
import unnamed.SystemAlertPermissionActivityInjector;
import unnamed.ViewModelFactoryHelper;

public abstract class Hilt_SystemAlertPermissionActivity extends TrackableBaseActionBarActivity implements GeneratedComponentManagerHolder {

    /**
     * Read outside the lock, so it is volatile to make a manager created by another thread visible
     * only once it is fully built.
     */
    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    public boolean injected = false;

    private void initSavedStateHandleHolders() {
        componentManager().onCreate();
    }

    /**
     * Lazy, thread-safe creation: the lock is taken only while the field is still null, and the
     * second check inside it stops a duplicate manager.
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
     * Extension point; the result is stored and reused, so it runs once per activity.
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
        return ViewModelFactoryHelper.createForActivity(this,
                super.getDefaultViewModelProviderFactory());
    }

    /**
     * injected flips to true first, so the injector call happens at most once. unsafeCast supplies
     * the concrete activity type the injector takes.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ((SystemAlertPermissionActivityInjector) generatedComponent()).injectSystemAlertPermissionActivity(
                    UnsafeCasts.unsafeCast(this));
        }
    }

    // Injects as soon as a context is available.
    {
        // Registered during construction, so injection happens as soon as the activity gets a
        // context, ahead of subclass onCreate logic.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the superclass onCreate, so the manager is set up after the base activity.
        initSavedStateHandleHolders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ActivityComponentManager) componentManager()).onDestroy();
    }
}
