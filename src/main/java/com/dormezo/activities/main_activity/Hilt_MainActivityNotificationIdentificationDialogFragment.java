/*
 * Injects a MainActivityNotificationIdentificationDialogFragment subclass through Hilt and gives
 * it a context tied to its Hilt component. Both onAttach overloads create the wrapped component
 * context once and then call inject(), which casts the lazily created FragmentComponentManager's
 * component to the injector interface. getContext() and onGetLayoutInflater() hand out wrappers so
 * code and inflated views see that component context. View models come from Hilt's fragment
 * factory, which wraps the superclass factory.
 */
package com.dormezo.activities.main_activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MainActivityNotificationIdentificationDialogFragment
        extends DialogFragment implements GeneratedComponentManager {
    /**
     * Volatile so the unlocked null check in fragmentComponentManager() sees a fully built
     * manager.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    /**
     * Guards inject(); when both onAttach overloads run for one attach, only the first call
     * injects.
     */
    private boolean injected = false;

    Hilt_MainActivityNotificationIdentificationDialogFragment() {}

    Hilt_MainActivityNotificationIdentificationDialogFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * The wrapped context returned by getContext().
     */
    private ContextWrapper componentContext;
    /**
     * Read from the base context when the wrapper is built; while false, getContext() returns null
     * whenever the fragment has no base context.
     */
    private boolean disableGetContextFix = false;

    /**
     * Built only once; later attaches keep the first wrapper, which the onAttach(Activity) check
     * relies on.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public GeneratedComponentManager componentManager() {
        return fragmentComponentManager();
    }

    /** Creates the ComponentManager that is used to retrieve the Component. */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return fragmentComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // With the fix enabled, a detached fragment reports null instead of a stale wrapper from
        // an earlier attach.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((MainActivityNotificationIdentificationDialogFragment_GeneratedInjector) generatedComponent())
                    .injectMainActivityNotificationIdentificationDialogFragment((MainActivityNotificationIdentificationDialogFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        // Order matters: super.onAttach supplies the base context the wrapper is built from, and
        // the wrapper must exist before inject() needs the component.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned around a component wrapper so views inflated by this fragment get
        // the fragment's component context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Double-checked locking: only the first caller creates the manager under the lock, and later
     * callers return the cached instance.
     */
    public final FragmentComponentManager fragmentComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = this.componentContext;
        // Passes when no wrapper exists yet, or when the wrapper belongs to this same activity; a
        // fragment reattached to another activity fails with this message.
        Preconditions.checkState(
                wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initializeComponentContext();
        inject();
    }
}
