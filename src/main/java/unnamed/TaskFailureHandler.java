/*
 * Declares a single abstract method that builds a Play services Task from an int, a long and an
 * exception.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

public abstract class TaskFailureHandler {

  public abstract Task buildFailure(int maxAttempts, long backoffMs, Exception exception);
}
