/*
 * Runnable that, when run, calls perform on the target's action field as it stands at that moment.
 */
package unnamed;

public final class TaskRunner implements Runnable {
    public final ActionHost target;

    public TaskRunner(ActionHost target) {
        this.target = target;
    }

    @Override public final void run() {
        target.action.perform();
    }
}
