/*
 * Task that adds the owner's session activity listener to the shared registry while holding the
 * registry's lock, then posts a PostEventContinuation built from this task.
 */
package unnamed;

public final class PostEventTask extends BaseTask {
    public final TrackingController owner;

    public PostEventTask(TrackingController owner) {
        this.owner = owner;
    }

    @Override public final void execute() {
        ActivityListenerRegistry registry = ActivityListenerRegistry.getInstance();
        ActivityStartStopListener listener = owner.session.activityListener;
        synchronized (registry) {
            registry.listeners.add(listener);
        }

        TaskDispatcher.post(new PostEventContinuation(this));
    }
}
