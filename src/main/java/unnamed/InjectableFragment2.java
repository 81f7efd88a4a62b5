/*
 * Supplies a fragment's dependencies through a lazily built ComponentManager. On either onAttach
 * overload it wraps the host context once, records whether that context is already a component
 * context, and injects itself through the generated component at most once. componentManager uses
 * double-checked locking on componentLock, so concurrent callers get one manager. getContext, the
 * layout inflater and the ViewModel factory all go through the wrapped context or the component.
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

/**
 * Fragment base that creates its component lazily and injects itself
 * once when it is attached.
 */
public abstract class InjectableFragment2 extends BaseFragment2 implements

        GeneratedComponentManagerHolder {
	  
  /**
   * Set by the first initializeComponentContext call and not reset by this class, so later
   * attaches reuse the first wrapper.
   */
  public ContextWrapper contextWrapper;
  public boolean hasComponentContext;
  /**
   * Volatile so that the unlocked first check in componentManager sees a fully built instance.
   */
  public volatile ComponentManager componentManager;
  public final Object componentLock = new Object();
  public boolean injected;
  
  public InjectableFragment2(int contentLayoutId) {
	    super(contentLayoutId);
	    hasComponentContext = false;
	    injected = false;
	  }

  @Override @CallSuper @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // A retained fragment re-attached to a different activity would still hold a wrapper around
    // the old one, so this check fails fast in that case.
    Preconditions.checkState(wrapper == null || ComponentManager.unwrapContext(wrapper) == activity,
            "onAttach called multiple times with different Context! " +
            "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  @Override @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public Context getContext() {
    // Returns null only when the fragment is unattached and no component context was recorded.
    // Otherwise it returns the existing wrapper or a newly created one.
    if (super.getContext() == null && !hasComponentContext) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

  private void initializeComponentContext() {
    if (contextWrapper == null) {
      contextWrapper = ComponentManager.wrapContext(super.getContext(), this);
      hasComponentContext = ComponentContextFactory.isComponentContext(super.getContext());
    }
  }

  // Injects this fragment only once
  public void inject() {
    if (!injected) {
      // The flag is set before the injection call, so a re-entrant call, or a second call after
      // the injection throws, does not inject again.
      injected = true;
      ((FragmentInjector) generatedComponent()).injectFragment((OnboardingFragment) UnsafeCasts.unsafeCast(this));
    }
  }
  

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public ComponentManager createComponentManager() {
    return new ComponentManager(this);
  }
  
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactoryHelper.getFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Returns a clone of the default inflater whose context is the one
   * provided by the component manager.
   */
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
    // The clone keeps the original inflater's settings but inflates views against the wrapped
    // context.
    return original.cloneInContext(ComponentManager.wrapInflaterContext(original, this));
  }


    public final ComponentManager componentManager() {
      // The first check skips locking once the manager exists. The second check, inside the lock,
      // stops two threads from both creating one.
      if (componentManager == null) {
        synchronized (componentLock) {
          if (componentManager == null) {
            componentManager = createComponentManager();
          }
        }
      }
      return componentManager;
    }


}
