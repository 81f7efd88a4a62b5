/*
 * Hilt base activity that injects dependencies into PostCallActivity once the activity's context
 * becomes available, through a component manager built lazily on first use. The constructor only
 * registers a context listener; that listener calls inject(), which casts the generated component
 * and hands it this activity. The same manager backs the saved-state handles, which are set up
 * after super.onCreate and cleared after super.onDestroy. View models obtained without an explicit
 * factory go through a wrapped default factory.
 */
package com.dormezo.post_call;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.PostCallActivityComponent;
import unnamed.ViewModelFactoryHelper;
import unnamed.ActivityComponentManager;

public abstract class Hilt_PostCallActivity extends TrackableBaseActionBarActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so the double-checked locking in componentManager() can hand a fully built manager
     * to other threads without taking the lock on every read.
     */
    public volatile ActivityComponentManager componentManagerInstance;
    public final Object componentManagerLock = new Object();
    /**
     * Set before injection runs, so inject() does its work at most once per instance.
     */
    public boolean injected = false;

    public Hilt_PostCallActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Injection is deferred until the context is available, instead of running in the
        // constructor.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_PostCallActivity.this.inject();
            }
        });
    }

    private void initSavedStateHandleHolders() {
        componentManager().initSavedStateHandles();
    }

    /**
     * Returns the component manager, creating it on first use.
     */
    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the outer check skips the lock once the manager exists, and the
        // inner check stops two racing threads from both creating one.
        if (componentManagerInstance == null) {
            synchronized (componentManagerLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = createComponentManager();
                }
            }
        }
        return componentManagerInstance;
    }

    /**
     * Creates the component manager. This method can be overridden to change the creation logic.
     */
    public ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Returns the generated component used to inject dependencies into this
     * instance.
     */
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // This activity and the superclass's default factory are passed to ViewModelFactoryHelper,
        // and its result becomes the default factory for view models.
        return ViewModelFactoryHelper.wrapFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        // Later calls return at once. Because the flag is set before injecting, a re-entrant call
        // made during injection also does nothing.
        if (!injected) {
            injected = true;
            ((PostCallActivityComponent) generatedComponent()).injectPostCallActivity((PostCallActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, and onDestroy undoes it by clearing the holder, so the setup
        // and the clearing bracket the activity's lifetime.
        initSavedStateHandleHolders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        componentManager().clearSavedStateHandleHolder();
    }
}
