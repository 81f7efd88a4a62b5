/*
 * Stop callback that, while holding the controller's lock, marks a stop as requested and switches
 * the controller into stopping mode.
 */
package unnamed;

public final class StopListener implements StopCallback {
    public final CallController2 owner;

    public StopListener(CallController2 callController) {
        this.owner = callController;
    }

    @Override
    public final void stop() {
        CallController2 controller = this.owner;
        // Synchronizing on the controller means other code that locks it sees both updates
        // together.
        synchronized (controller) {
            controller.stopRequested = true;
            controller.setStopping(true);
        }
    }
}
