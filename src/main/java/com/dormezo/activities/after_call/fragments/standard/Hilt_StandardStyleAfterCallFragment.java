/*
 * Adds dependency injection to the after-call fragment. On attach, it wraps the host context
 * through ComponentManager and then injects the fragment's fields once, through the component
 * returned by generatedComponent. The ComponentManager is built lazily under a lock. The wrapped
 * context is created once and then returned by getContext. Both onAttach overloads follow the same
 * order, building the context before injection, so the context exists when injection runs.
 */
package com.dormezo.activities.after_call.fragments.standard;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.dormezo.activities.after_call.fragments.BaseAfterCallFragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ComponentContextFactory;
import unnamed.ComponentManager;
import unnamed.ViewModelFactoryHelper;

public abstract class Hilt_StandardStyleAfterCallFragment extends BaseAfterCallFragment implements GeneratedComponentManagerHolder {
    /**
     * Captured together with componentContext. When true, getContext keeps returning the wrapper
     * even after the host context has become null.
     */
    private boolean disableGetContextFix = false;
    /**
     * Created on the first attach or getContext call and kept after that; onAttach checks any
     * later activity against it.
     */
    private ContextWrapper componentContext;
    /**
     * Volatile so that the unlocked first check in componentManager sees a fully built instance.
     */
    private volatile ComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Guards inject, which both onAttach overloads call, so fields are injected at most once.
     */
    private boolean injected = false;

    public Hilt_StandardStyleAfterCallFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * Does nothing once the wrapper exists. It reads super.getContext(), so its first real run
     * needs the fragment to be attached.
     */
    private void initializeComponentContext() {
        if(this.componentContext == null) {
            this.componentContext = ComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = ComponentContextFactory.requiresGetContextFix(super.getContext());
        }
    }

    /**
     * Double-checked locking means at most one ComponentManager is created per fragment, even when
     * several threads ask at the same time.
     */
    public final ComponentManager componentManager() {
        if(this.componentManager == null) {
            synchronized(this.componentManagerLock) {
                if(this.componentManager == null) {
                    this.componentManager = this.createComponentManager();
                }
            }
        }

        return this.componentManager;
    }

    public ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    @Nullable
    public Context getContext() {
        // A detached fragment reports null unless the flag was set while it was attached.
        // Otherwise the wrapper is returned, not the raw host context.
        if(super.getContext() == null && !this.disableGetContextFix) {
            return null;
        } else {
            this.initializeComponentContext();
            return this.componentContext;
        }
    }

    @Override
    @NonNull
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryHelper.wrapFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        // The flag is set before injecting, so a nested call made during injection does nothing.
        if(!this.injected) {
            this.injected = true;
            ((StandardStyleAfterCallFragment_GeneratedInjector)this.generatedComponent()).injectStandardStyleAfterCallFragment((StandardStyleAfterCallFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        boolean sameContext;
        // A second attach is allowed only to the same activity. For example, attach to A, detach,
        // then attach to B: the check fails because the kept wrapper still unwraps to A.
        if(contextWrapper != null && ComponentManager.unwrapActivity(contextWrapper) != activity) {
            sameContext = false;
        } else {
            sameContext = true;
        }

        Preconditions.checkArgument(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeComponentContext();
        this.inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the host inflater onto the context from createInflaterContext, so views this
        // fragment inflates use that context.
        return inflater.cloneInContext(ComponentManager.createInflaterContext(inflater, this));
    }

    @Override
    @CallSuper
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.initializeComponentContext();
        this.inject();
    }
}
