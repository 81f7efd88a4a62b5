/*
 * Base activity that gives SyncActivity its injection, built on TrackableBaseActionBarActivity. A
 * single ActivityComponentManager is created lazily under a lock. The component it returns is cast
 * to SyncActivity_GeneratedInjector, which injects the activity once, when a context first becomes
 * available. The manager is also told about onCreate and onDestroy after the superclass has
 * handled each one. Both constructors pass through to the superclass, so a layout id can be given
 * directly.
 */
package com.dormezo.activities.sync;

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

public abstract class Hilt_SyncActivity extends TrackableBaseActionBarActivity implements GeneratedComponentManagerHolder {

    /**
     * Volatile because it is read without the lock in componentManager(), and a plain field could
     * expose a partly constructed manager to another thread.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    /**
     * Guards inject() against running twice, for example if the context-available listener fires
     * again.
     */
    private boolean injected = false;

    private void initSavedStateHandleHolders() {
        componentManager().onCreate();
    }

    /**
     * The first call creates the manager inside componentManagerLock, and later calls return the
     * same instance without taking the lock.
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
     * Overridable hook that componentManager() calls at most once per activity.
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
        // Wraps the superclass factory through ViewModelFactoryHelper so that ViewModels requested
        // from this activity go through the helper.
        return ViewModelFactoryHelper.createForActivity(this,
                super.getDefaultViewModelProviderFactory());
    }

    /**
     * The flag is set before the injector runs, so a nested or repeated call returns immediately.
     * unsafeCast narrows this to SyncActivity, the type the injector takes.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ((SyncActivity_GeneratedInjector) generatedComponent()).injectSyncActivity(
                    UnsafeCasts.unsafeCast(this));
        }
    }

    // Injects as soon as a context is available.
    {
        // Injection is tied to context availability instead of onCreate, so members are set before
        // any subclass onCreate code runs.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSavedStateHandleHolders();
    }

    @Override
    public void onDestroy() {
        // The manager is notified only after the superclass has finished its own teardown.
        super.onDestroy();
        ((ActivityComponentManager) componentManager()).onDestroy();
    }

    public Hilt_SyncActivity() {
        super();
    }

    /**
     * Passes the layout id unchanged to the superclass constructor.
     */
    public Hilt_SyncActivity(int contentLayoutId) {
        super(contentLayoutId);
    }
}
