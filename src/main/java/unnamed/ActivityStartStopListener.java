/*
 * Relays activity start and stop callbacks from the lifecycle adapter onto EventBus2 as task
 * objects that carry this listener, and through it the owning ActivityTracker.
 */
package unnamed;

import android.app.Activity;

public final class ActivityStartStopListener extends ActivityLifecycleAdapter {

  public final ActivityTracker owner;

  public ActivityStartStopListener(ActivityTracker owner) {
    super();
    this.owner = owner;
  }

  @Override
  public final void handleActivityStarted(Activity activity) {
    EventBus2.post(new ActivityStartedTask(this));
  }

  @Override
  public final void handleActivityStopped(Activity activity) {
    EventBus2.post(new ActivityStoppedTask(this));
  }
}
