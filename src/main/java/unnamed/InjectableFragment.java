/*
 * Base fragment that wires Hilt field injection. On attach it wraps the host context in a
 * component context once and injects the fragment once, through a component manager created
 * lazily. getContext and the layout inflater hand out that wrapped context, and the default
 * ViewModel factory is routed through ViewModelFactoryHelper. Subclasses pass a layout id to the
 * constructor.
 */
package unnamed;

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

public abstract class InjectableFragment extends BaseFragment2 implements GeneratedComponentManagerHolder {
    /**
     * Created on first attach or first getContext call, and reused after that; onAttach(Activity)
     * checks that it still belongs to the same activity.
     */
    public ContextWrapper componentContext;
    /**
     * Set from ComponentContextFactory together with the wrapper; it decides whether getContext
     * may return the wrapper while the fragment is detached.
     */
    public boolean disableGetContext = false;
    /**
     * Volatile, so the double-checked read in componentManager sees a fully constructed manager
     * from any thread.
     */
    public volatile ComponentManager generatedComponentManager;
    public boolean injected = false;
    public final Object componentLock;

    public InjectableFragment(int layoutId) {
        super(layoutId);
        componentLock = new Object();
    }

    private void initializeComponentContext() {
        // Only the first call builds the wrapper, so later attaches keep the same component
        // context.
        if (componentContext == null) {
            componentContext = ComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContext = ComponentContextFactory.isGetContextFixDisabled(super.getContext());
        }
    }

    public final ComponentManager componentManager() {
        // Double-checked locking: the unlocked read serves the common case, and the second check
        // under componentLock ensures createComponentManager runs at most once.
        if (generatedComponentManager == null) {
            synchronized (componentLock) {
                if (generatedComponentManager == null) {
                    generatedComponentManager = createComponentManager();
                }
            }
        }
        return generatedComponentManager;
    }

    public ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // A non-null wrapper means an earlier attach happened. Attaching again to a different
        // activity fails here instead of reusing a component bound to the old one.
        Preconditions.checkState(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        // Injection runs only after the component context is in place.
        inject();
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads set up the context and inject, so whichever one the framework
        // calls, the fragment gets injected.
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater with a context from ComponentManager.createInflaterContext, so views
        // inflated for this fragment see the component context.
        return onGetLayoutInflater.cloneInContext(ComponentManager.createInflaterContext(onGetLayoutInflater, this));
    }

    @Override
    public Context getContext() {
        // While detached, null is returned unless the flag read from ComponentContextFactory
        // disables this check.
        if (super.getContext() == null && !disableGetContext) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryHelper.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        // The flag limits injection to one run per instance, even when both onAttach overloads
        // call this method.
        if (!injected) {
            injected = true;
            ((InjectorEntryPoint) generatedComponent()).injectFreeGiftContactsListFragment((FreeGiftContactsListFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
