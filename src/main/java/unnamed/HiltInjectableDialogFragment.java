/*
 * Base dialog fragment that wires Hilt injection. A component manager is created lazily under a
 * lock and supplies the generated component. The fragment context is wrapped once in a
 * component-aware ContextWrapper. On attach, the context is wrapped first and injection runs after
 * it. The layout inflater and the ViewModel factory are also routed through the component so
 * inflated views and ViewModels can be injected.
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

public abstract class HiltInjectableDialogFragment extends DialogFragment
    implements GeneratedComponentManagerHolder
{

    /**
     * Volatile so the double-checked locking in componentManager() publishes a fully built manager
     * to other threads.
     */
    public volatile ComponentManager componentManager;

    public ContextWrapper componentContext;
    /**
     * Recorded when the wrapper is first built; getContext() uses it to decide whether to return
     * null.
     */
    public boolean hasBaseContext = false;

    public final Object componentLock = new Object();

    /**
     * Both onAttach overloads call inject(). This flag makes every call after the first a no-op.
     */
    public boolean injected = false;

    public final ComponentManager componentManager()
    {
        // Double-checked locking: the unlocked read skips the lock once the manager exists, and
        // the second check stops two threads from both creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public ComponentManager createComponentManager()
    {
        return new ComponentManager(this);
    }

    @Override
    public final Object generatedComponent()
    {
        return componentManager().generatedComponent();
    }

    public void inject()
    {
        // The casts require the concrete subclass to be AreYouEnjoyingDialog and its component to
        // implement the matching generated injector.
        if (!injected) {
            injected = true;
            ((AreYouEnjoyingDialog_GeneratedInjector) generatedComponent())
                    .injectAreYouEnjoyingDialog((AreYouEnjoyingDialog) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * The wrapper is built only on the first call. Later calls keep the same wrapper.
     */
    private void initializeComponentContext()
    {
        if (componentContext == null) {
            componentContext = ComponentManager.createContextWrapper(super.getContext(), this);
            hasBaseContext = ComponentContextFactory.hasBaseContext(super.getContext());
        }
    }

    @Override
    public Context getContext()
    {
        // Returns null while the fragment is detached, unless a base context was recorded earlier.
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory()
    {
        return ViewModelFactoryHelper.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        ContextWrapper wrappedContext = componentContext;

        // Rejects attaching to a different activity than the one the existing wrapper belongs to,
        // because the context and injected objects would then be stale.
        Preconditions.checkState(
                wrappedContext == null || ComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        );

        initializeComponentContext();

        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState)
    {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned with a component wrapper so views inflated by this fragment see
        // the component context.
        return inflater.cloneInContext(ComponentManager.createInflaterContextWrapper(inflater, this));
    }

    @CallSuper
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }
}
