/*
 * Base for HistoryFragment that ties it to an injection component. On attach it builds a wrapped
 * context once and then injects members once, reaching the component through a ComponentManager
 * created lazily on first use. getContext hands out the wrapper instead of the raw context, and
 * the layout inflater is cloned onto an inflater context, so inflated views use it as well.
 * ViewModels from the default factory are routed through ViewModelFactoryHelper.
 */
package com.dormezo.activities.main_activity.fragment_history;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import com.dormezo.activities.main_activity.MainActivityFragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ComponentContextFactory;
import unnamed.ComponentManager;
import unnamed.ViewModelFactoryHelper;

public abstract class Hilt_HistoryFragment extends MainActivityFragment implements GeneratedComponentManagerHolder {
    /**
     * Built once from the base context and kept for the fragment's life; it stays null until the
     * fragment first has a context.
     */
    private ContextWrapper componentContext;
    /**
     * Read together with componentContext; when true, getContext keeps returning the wrapper after
     * the base context is gone.
     */
    private boolean disableGetContextFix;
    /**
     * Volatile so that the unlocked read in componentManager() sees a fully built manager made on
     * another thread.
     */
    private volatile ComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Lets both onAttach overloads, or repeated attaches, inject members at most once per
     * instance.
     */
    private boolean injected = false;

    public Hilt_HistoryFragment(int contentLayoutId) {
        super(contentLayoutId);
        disableGetContextFix = false;
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = ComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = ComponentContextFactory.isGetContextFixDisabled(super.getContext());
        }
    }

    public final ComponentManager componentManager() {
        // Double-checked locking: the outer check keeps the common path lock-free, and the inner
        // check under the lock stops two threads from each creating a manager.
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
    public ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    // A detached fragment has no context unless the get-context fix is disabled.
    @Override
    public Context getContext() {
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        // onAttach calls super.onAttach before initializeComponentContext, so a getContext call
        // made during super.onAttach builds the wrapper here first.
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryHelper.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        // The flag is set before injecting, so a call that re-enters inject does nothing. The cast
        // assumes the component implements HistoryFragment_GeneratedInjector and that this object
        // is a HistoryFragment.
        if (!injected) {
            injected = true;
            ((HistoryFragment_GeneratedInjector) generatedComponent()).injectHistoryFragment((HistoryFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @MainThread
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // If a wrapper exists from an earlier attach, the activity behind it must be this same
        // activity, otherwise checkState fails with the message.
        Preconditions.checkState(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get the context that createInflaterContext returns for this inflater and
        // fragment, not the inflater's original context.
        return inflater.cloneInContext(ComponentManager.createInflaterContext(inflater, this));
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        // The same steps as the Activity overload but without the check. If both overloads run on
        // one attach, the null check on componentContext and the injected flag stop the second run
        // from redoing work.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }
}
