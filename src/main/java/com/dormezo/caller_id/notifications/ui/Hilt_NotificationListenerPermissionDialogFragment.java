/*
 * Base dialog fragment that gives NotificationListenerPermissionDialogFragment its dependencies
 * from a component tied to the host context. Both onAttach overloads wrap the host context in a
 * component context and then run inject(). inject() casts the component to
 * NotificationListenerPermissionDialogFragment_GeneratedInjector and fills the subclass once.
 * getContext, the layout inflater and the default ViewModel factory all hand out that wrapper or
 * something built on it, so views and ViewModels see the same component. The ComponentManager is
 * created lazily under a lock.
 */
package com.dormezo.caller_id.notifications.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ComponentContextFactory;
import unnamed.ComponentManager;
import unnamed.ViewModelFactoryHelper;

public abstract class Hilt_NotificationListenerPermissionDialogFragment extends DialogFragment implements
        GeneratedComponentManagerHolder {
    /**
     * Read once from the host context when the wrapper is made. When it is true, getContext()
     * keeps returning the wrapper created while attached, even after super.getContext() becomes
     * null.
     */
    private boolean disableGetContextFix = false;

    private ContextWrapper componentContext;

    /**
     * volatile lets the unlocked first null check in componentManager() see a manager that another
     * thread has fully published.
     */
    private volatile ComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    public Hilt_NotificationListenerPermissionDialogFragment() {
        super();
    }

    public Hilt_NotificationListenerPermissionDialogFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Creates the wrapper only on the first call. Later attaches keep the first wrapper, which is
     * why onAttach(Activity) checks that the activity has not changed.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = ComponentManager.createComponentContext(super.getContext(), this);
            disableGetContextFix = ComponentContextFactory.shouldDisableGetContextFix(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // For example, after detach super.getContext() is null. With the fix left enabled, this
        // returns null instead of the stale wrapper.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    /**
     * Double-checked locking. The second null test inside the lock stops two threads that both saw
     * null from each creating a manager.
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

    @CallSuper
    @Override
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContext = this.componentContext;
        // The field is read before initializeComponentContext(), so an earlier wrapper is compared
        // with the new activity. The first attach passes because the field is still null.
        Preconditions.checkState(componentContext == null || ComponentManager.getActivity(
                componentContext) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    /**
     * The injected flag turns later calls from either onAttach overload into no-ops. The cast
     * requires this object to be a NotificationListenerPermissionDialogFragment.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            ((NotificationListenerPermissionDialogFragment_GeneratedInjector) generatedComponent()).injectNotificationListenerPermissionDialogFragment(
                    (NotificationListenerPermissionDialogFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by this fragment get a context built by ComponentManager.createInflater
        // from the original inflater and this fragment, instead of the plain host context.
        return inflater.cloneInContext(ComponentManager.createInflater(inflater, this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModels requested through the default factory for this fragment are created through
        // ViewModelFactoryHelper's wrapper.
        return ViewModelFactoryHelper.wrapFragment(this, super.getDefaultViewModelProviderFactory());
    }
}
