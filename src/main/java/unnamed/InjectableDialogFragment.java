/*
 * Base dialog fragment that wraps its context for Hilt injection, builds its component manager
 * lazily and injects members once on attach. Both onAttach overloads build the context wrapper
 * first and then inject. getContext and the layout inflater hand out wrapped contexts. The
 * component manager is created on first use with double-checked locking on a volatile field.
 * Injection passes this fragment on as a MissedCallAssistantDialog, so the instance must be of
 * that type.
 */
package unnamed;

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

public abstract class InjectableDialogFragment extends DialogFragment implements GeneratedComponentManagerHolder {
    /**
     * Built on the first attach or the first getContext call with a base context, then kept for
     * the fragment's life.
     */
    public ContextWrapper contextWrapper;
    /**
     * Volatile so that the unlocked null check in componentManager sees a fully built manager.
     */
    public volatile ComponentManager componentManagerField;
    /**
     * Taken from the base context when the wrapper is built; when true, getContext keeps returning
     * the wrapper even if the base context is null.
     */
    public boolean hasParentContext = false;
    public final Object componentLock = new Object();
    /**
     * Makes inject run at most once, even though both onAttach overloads call it and attach can
     * repeat.
     */
    public boolean injected = false;

    /**
     * Does nothing once the wrapper exists, so the wrapper and the flag are fixed by the first
     * context seen.
     */
    private void initializeComponentContext() {
        if (this.contextWrapper == null) {
            this.contextWrapper = ComponentManager.createContextWrapper(super.getContext(), this);
            this.hasParentContext = ComponentContextFactory.hasParentContext(super.getContext());
        }
    }

    /**
     * The lock is taken only while the field is null; the second check inside it stops two threads
     * from each creating a manager.
     */
    public final ComponentManager componentManager() {
        if (this.componentManagerField == null) {
            synchronized (this.componentLock) {
                if (this.componentManagerField == null) {
                    this.componentManagerField = createComponentManager();
                }
            }
        }
        return this.componentManagerField;
    }

    /**
     * Overridable factory, called at most once through componentManager.
     */
    public ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null, as the base fragment would, when there is no base context and no parent
        // context.
        if (super.getContext() == null && !this.hasParentContext) {
            return null;
        }
        initializeComponentContext();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryHelper.getFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (this.injected) {
            return;
        }
        this.injected = true;
        ((DialogInjector) generatedComponent()).injectDialog((MissedCallAssistantDialog) UnsafeCasts.unsafeCast(this));
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // If the fragment is reattached to a different activity, the old wrapper would still point
        // to the first one; this check fails at once in that case.
        Preconditions.checkState(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // Clones the inflater so views inflated for this dialog get a context from the component
        // manager.
        return layoutInflater.cloneInContext(ComponentManager.createInflaterContext(layoutInflater, this));
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }
}
