/*
 * Base for SplashActivity that wires it into Dagger Hilt. An activity-level component manager is
 * created lazily, members are injected as soon as the context becomes available, and the manager
 * is initialized in onCreate and released in onDestroy. The default ViewModel factory is wrapped
 * so that Hilt can supply view models.
 */
package com.dormezo.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ActivityComponentManager;
import unnamed.SplashActivity_GeneratedInjector;
import unnamed.ViewModelFactoryHelper;

public abstract class Hilt_SplashActivity extends TrackableBaseActionBarActivity implements GeneratedComponentManagerHolder {
    public volatile ActivityComponentManager componentManagerInstance;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_SplashActivity() {
        // The listener is registered in the constructor so that fields are injected while
        // super.onCreate runs, before any subclass code that follows its super call.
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
        componentManager().initialize();
    }

    public final ActivityComponentManager componentManager() {
        // Double-checked locking. Because the field is volatile, the unlocked check sees a fully
        // built manager, and the locked re-check stops two threads from each creating one.
        if (componentManagerInstance == null) {
            synchronized (componentManagerLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = createComponentManager();
                }
            }
        }
        return componentManagerInstance;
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
        return ViewModelFactoryHelper.createFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        // The flag turns repeated calls into no-ops, so injection happens at most once per
        // activity instance.
        if (!injected) {
            injected = true;
            ((SplashActivity_GeneratedInjector) generatedComponent())
                    .injectSplashActivity(
                            (SplashActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, and by then the context listener has already injected
        // members.
        initSavedStateHandleHolders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        componentManager().release();
    }
}
