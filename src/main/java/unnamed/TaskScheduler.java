package unnamed;

/**
 * Schedules tasks for execution.
 */
public interface TaskScheduler {
  /**
   * Implementations decide when and on which thread the command runs.
   */
  boolean schedule(Runnable command);

  boolean isActive();
}
