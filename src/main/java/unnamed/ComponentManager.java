package unnamed;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Creates and keeps the injection component of one activity, fragment or service, and, for
 * fragments, wraps contexts and inflaters so views inflated by the fragment see the fragment's
 * component.
 */
public class ComponentManager
    implements GeneratedComponentManager<Object>, unnamed.GeneratedComponentManager<Object> {
  private final GeneratedComponentManager<?> delegate;

  /** Set for an activity's manager only. */
  private final ActivityComponentManager activityComponentManager;

  private ComponentManager(GeneratedComponentManager<?> delegate) {
    this.delegate = delegate;
    this.activityComponentManager = null;
  }

  /** The application's manager. */
  protected ComponentManager(ApplicationComponentManager applicationComponentManager) {
    this((GeneratedComponentManager<?>) applicationComponentManager);
  }

  public ComponentManager(Activity activity) {
    this.activityComponentManager = new ActivityComponentManager(activity);
    this.delegate = activityComponentManager;
  }

  public ComponentManager(Fragment fragment) {
    this(new FragmentComponentManager(fragment));
  }

  public ComponentManager(Service service) {
    this(new ServiceComponentManager(service));
  }

  @Override
  public Object generatedComponent() {
    return delegate.generatedComponent();
  }

  /** Activity only: called from onCreate, after super.onCreate. */
  public void initSavedStateHandles() {
    activityManager().initSavedStateHandles();
  }

  public void saveStateHandles() {
    initSavedStateHandles();
  }

  /** Activity only: called from onDestroy. */
  public void release() {
    activityManager().clearSavedStateHandleHolder();
  }

  public void onDestroy() {
    release();
  }

  private ActivityComponentManager activityManager() {
    if (activityComponentManager == null) {
      throw new IllegalStateException("Saved state handles belong to an activity's component manager");
    }
    return activityComponentManager;
  }

  /** Wraps the fragment's context so that it carries the fragment. */
  public static ContextWrapper createContextWrapper(Context base, Fragment fragment) {
    return FragmentComponentManager.createContextWrapper(base, fragment);
  }

  public static ContextWrapper createComponentContext(Context base, Fragment fragment) {
    return createContextWrapper(base, fragment);
  }

  public static ContextWrapper wrapContext(Context base, Fragment fragment) {
    return createContextWrapper(base, fragment);
  }

  /** The context for the fragment's cloned layout inflater. */
  public static ContextWrapper createInflaterContext(LayoutInflater inflater, Fragment fragment) {
    return FragmentComponentManager.createContextWrapper(inflater, fragment);
  }

  public static ContextWrapper createLayoutInflaterContext(LayoutInflater inflater, Fragment fragment) {
    return createInflaterContext(inflater, fragment);
  }

  public static ContextWrapper createInflater(LayoutInflater inflater, Fragment fragment) {
    return createInflaterContext(inflater, fragment);
  }

  public static ContextWrapper cloneInflater(LayoutInflater inflater, Fragment fragment) {
    return createInflaterContext(inflater, fragment);
  }

  public static ContextWrapper wrapInflaterContext(LayoutInflater inflater, Fragment fragment) {
    return createInflaterContext(inflater, fragment);
  }

  public static ContextWrapper createInflaterContextWrapper(LayoutInflater inflater, Fragment fragment) {
    return createInflaterContext(inflater, fragment);
  }

  /** The activity found by unwrapping the given context. */
  public static Context findActivity(Context context) {
    return FragmentComponentManager.findActivity(context);
  }

  public static Context getActivity(Context context) {
    return findActivity(context);
  }

  public static Context unwrapActivity(Context context) {
    return findActivity(context);
  }

  public static Context unwrapContext(Context context) {
    return findActivity(context);
  }
}
