/*
 * Base fragment that adds injection to a BaseFragment2 subclass. On attach, the fragment wraps its
 * host context through ComponentManager, records whether the getContext fix is disabled, and
 * injects itself once through a component cast to SyncFragment_GeneratedInjector. getContext
 * returns the wrapper instead of the host context, and layout inflaters are cloned into a context
 * built by ComponentManager. The component manager is created lazily under a lock, and
 * componentContext and injected are kept per fragment instance.
 */
package com.dormezo.activities.sync.fragment.fragment_sync;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.BaseFragment2;
import unnamed.ComponentContextFactory;
import unnamed.ComponentManager;
import unnamed.ViewModelFactoryHelper;

public abstract class Hilt_SyncFragment extends BaseFragment2 implements GeneratedComponentManagerHolder {

    /**
     * Created on the first attach and kept for the fragment's lifetime. onAttach(Activity)
     * requires any later attach to use the same activity.
     */
    private ContextWrapper componentContext;

    /**
     * Decided once, together with componentContext. When true, getContext goes on to build and
     * return the wrapper even when the host context is null.
     */
    private boolean disableGetContextFix;

    private volatile ComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    public Hilt_SyncFragment() {
        super();
    }

    public Hilt_SyncFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = ComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
            disableGetContextFix = ComponentContextFactory.shouldDisableGetContextFix(super.getContext());
        }
    }

    /**
     * Double-checked locking on a volatile field, so at most one ComponentManager exists per
     * fragment.
     */
    public final ComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        // Safe to call repeatedly, because the wrapper is built only while componentContext is
        // null.
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Same wrapping as the activities, but through the fragment variant of
        // ViewModelFactoryHelper.
        return ViewModelFactoryHelper.createForFragment(this,
                super.getDefaultViewModelProviderFactory());
    }

    /**
     * Both onAttach overloads call this, so the injected flag keeps the injector call to one per
     * fragment instance.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ((SyncFragment_GeneratedInjector) generatedComponent()).injectSyncFragment(
                    UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);

        // The wrapper must exist before inject(), because the component may depend on the wrapped
        // context.
        initializeComponentContext();

        inject();
    }

    @Override
    @MainThread
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails if a wrapper already exists for a different activity; it allows a first attach or
        // a re-attach to the same activity.
        Preconditions.checkState(
                componentContext == null || ComponentManager.getActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not"
                        + " be retained."
        );

        initializeComponentContext();

        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone uses a context derived from this fragment, so views inflated here see the
        // fragment's component instead of only the activity's.
        return inflater.cloneInContext(ComponentManager.createInflaterContext(inflater, this));
    }
}
