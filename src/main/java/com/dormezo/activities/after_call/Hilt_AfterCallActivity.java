/*
 * Base for AfterCallActivity that connects it to Dagger Hilt. It lazily creates an activity-level
 * component manager, injects members once the context is available, initializes the manager in
 * onCreate and releases it in onDestroy. It also wraps the default ViewModel factory so Hilt can
 * provide view models.
 */
package com.dormezo.activities.after_call;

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

public abstract class Hilt_AfterCallActivity extends TrackableBaseActionBarActivity implements GeneratedComponentManagerHolder {
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    public Hilt_AfterCallActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // The listener fires while super.onCreate runs, so injected fields are ready before a
        // subclass's own onCreate code runs.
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
        // The volatile field plus a second check under the lock means the manager is built once
        // even when threads race here.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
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
        // Guards against a second injection if the context becomes available again.
        if (!injected) {
            injected = true;
            ((AfterCallActivity_GeneratedInjector) generatedComponent())
                    .injectAfterCallActivity(
                            (AfterCallActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSavedStateHandleHolders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the manager once the activity is destroyed.
        componentManager().release();
    }

    /**
     * Passes a content layout id to the superclass and still registers the injection listener, so
     * both constructors lead to injection.
     */
    public Hilt_AfterCallActivity(int contentLayoutId) {
        super(contentLayoutId);
        _initHiltInternal();
    }
}
