package unnamed;

import android.app.Activity;

import androidx.activity.ComponentActivity;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Creates an activity's injection component from the component that outlives configuration
 * changes, and hands the saved-state extras of each new activity instance to that retained
 * component so injected SavedStateHandles are built from them.
 */
public class ActivityComponentManager implements GeneratedComponentManager<Object> {
  private final Activity activity;

  private final dagger.hilt.android.internal.managers.ActivityComponentManager delegate;

  /** Obtained in onCreate and cleared in onDestroy; null outside that span. */
  private SavedStateHandleHolder savedStateHandleHolder;

  public ActivityComponentManager(Activity activity) {
    this.activity = activity;
    this.delegate = new dagger.hilt.android.internal.managers.ActivityComponentManager(activity);
  }

  @Override
  public Object generatedComponent() {
    return delegate.generatedComponent();
  }

  /**
   * Returns the holder of the retained component. When the retained component was built for an
   * earlier instance of the activity, its extras were cleared; the current instance's extras are
   * set so a SavedStateHandle can still be created.
   */
  public SavedStateHandleHolder getSavedStateHandleHolder() {
    if (savedStateHandleHolder == null) {
      savedStateHandleHolder = delegate.getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid() && activity instanceof ComponentActivity) {
        savedStateHandleHolder.setExtras(
            ((ComponentActivity) activity).getDefaultViewModelCreationExtras());
      }
    }
    return savedStateHandleHolder;
  }

  /** Called from onCreate, after super.onCreate. */
  public void initSavedStateHandles() {
    getSavedStateHandleHolder();
  }

  public void initSavedState() {
    initSavedStateHandles();
  }

  public void initializeSavedStateHandles() {
    initSavedStateHandles();
  }

  public void initSavedStateHandleHolders() {
    initSavedStateHandles();
  }

  public void initialize() {
    initSavedStateHandles();
  }

  public void onCreate() {
    initSavedStateHandles();
  }

  /** Called from onDestroy: drops the extras that refer to this activity instance. */
  public void clearSavedStateHandleHolder() {
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
      savedStateHandleHolder = null;
    }
  }

  public void release() {
    clearSavedStateHandleHolder();
  }

  public void releaseComponent() {
    clearSavedStateHandleHolder();
  }

  public void cleanup() {
    clearSavedStateHandleHolder();
  }

  public void onDestroy() {
    clearSavedStateHandleHolder();
  }
}
