/*
 * Adapts a TaskHolder to BaseTask: execute runs the holder's runnable directly on the calling
 * thread.
 */
package unnamed;

public final class RunnableAction extends BaseTask {

  public final TaskHolder task;

  public RunnableAction(TaskHolder task) {
    this.task = task;
  }

  @Override
  public final void execute() {
    task.runnable.run();
  }
}
