/*
 * Base activity that adds dependency injection to a TrackableBaseActionBarActivity subclass. A
 * lazily created ActivityComponentManager supplies the component, and the component is cast to
 * SocialLoginActivityInjector to inject this activity as soon as a context becomes available. The
 * manager's onCreate runs after super.onCreate and its onDestroy runs after super.onDestroy.
 * ViewModel factories are passed through ViewModelFactoryHelper.
 */
package com.dormezo.activities.social_network_login_or_logout;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ActivityComponentManager;
import unnamed.SocialLoginActivityInjector;
import unnamed.ViewModelFactoryHelper;

public abstract class Hilt_SocialNetworkLoginOrLogoutActivity extends TrackableBaseActionBarActivity implements GeneratedComponentManagerHolder {

    /**
     * Volatile so that a manager published by one thread inside the lock is seen fully built by
     * threads that read it outside the lock.
     */
    public volatile ActivityComponentManager componentManager;

    public final Object componentManagerLock = new Object();

    /**
     * Set before the injector call so that a second trigger of inject() does nothing.
     */
    public boolean injected = false;

    private void initSavedStateHandleHolders() {
        componentManager().onCreate();
    }

    /**
     * Double-checked locking creates the manager at most once: the outer check skips the lock
     * after the first creation, and the inner check stops a second thread that waited on the lock
     * from creating another one.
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
     * Not final, so a subclass can return a different manager; componentManager() calls it at most
     * once.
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
        // Hands the superclass factory and this activity to ViewModelFactoryHelper and returns the
        // factory it builds.
        return ViewModelFactoryHelper.createForActivity(this,
                super.getDefaultViewModelProviderFactory());
    }

    /**
     * The unchecked cast hands the concrete subclass to the injector, which expects that type
     * instead of this base class.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ((SocialLoginActivityInjector) generatedComponent()).injectActivity(
                    UnsafeCasts.unsafeCast(this));
        }
    }

    // Injects as soon as a context is available.
    {
        // Registered in the instance initializer, before any lifecycle callback, so injection is
        // in place before subclass code in onCreate can use injected members.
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
        // Runs after super.onCreate, so the manager is set up only after the base activity has
        // been created.
        initSavedStateHandleHolders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ActivityComponentManager) componentManager()).onDestroy();
    }
}
