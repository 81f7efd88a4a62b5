package com.dormezo.activities.in_app_billing;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.CallSuper;
import androidx.lifecycle.ViewModelProvider;

import com.dormezo.utils.analytics.TrackableBaseActionBarActivity;

import jd.a_2;
import jd.h;

import md.b_2;
import md.d;

/**
 * Base for InAppBillingActivity. It injects the subclass's members once, through the object
 * returned by generatedComponent().
 */
public abstract class Hilt_InAppBillingActivity extends TrackableBaseActionBarActivity implements b_2 {
    private volatile a_2 componentManager;

    private final Object componentManagerLock = new Object();
    private h savedStateHandleHolder;

    private boolean injected = false;

    Hilt_InAppBillingActivity() {
        super();
        _initHiltInternal();
    }

    Hilt_InAppBillingActivity(int contentLayoutId) {
        super(contentLayoutId);
        _initHiltInternal();
    }

    /**
     * Both constructors register this listener, so members are already set when subclass code
     * after super.onCreate() runs.
     */
    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void initSavedStateHandleHolder() {
        savedStateHandleHolder = componentManager().b();
        if (savedStateHandleHolder.b()) {
            savedStateHandleHolder.c(getDefaultViewModelCreationExtras());
        }
    }

    /**
     * Double-checked locking on a volatile field makes createComponentManager() run at most once,
     * even across threads.
     */
    public final a_2 componentManager() {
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
    protected a_2 createComponentManager() {
        return new a_2(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return id.a_2.a(
                this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // The flag turns later calls into no-ops, so members are injected only once per instance.
        if (!injected) {
            injected = true;
            ((InAppBillingActivity_GeneratedInjector) generatedComponent()).injectInAppBillingActivity((InAppBillingActivity) d.a(this));
        }
    }

    @Override
    @CallSuper
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate(). Default view-model creation extras are passed on only when
        // savedStateHandleHolder.b() is true.
        initSavedStateHandleHolder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Still null if onCreate never reached initSavedStateHandleHolder().
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.a();
        }
    }
}
