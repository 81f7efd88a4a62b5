package unnamed;

import androidx.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * A {@link LinkedBlockingQueue} for a {@link ThreadPoolExecutor} that only accepts a task while the
 * number of active tasks plus waiting tasks is below the executor's current pool size; otherwise
 * {@link #offer} returns false.
 */
public class BoundedTaskQueue<T> extends LinkedBlockingQueue<T> {

  private static final long serialVersionUID = 2868771663367097439L;
  /**
   * Must be set before the first offer, or offer throws NullPointerException.
   */
  public ThreadPoolExecutor executor;

  public void setExecutor(ThreadPoolExecutor executor) {
    this.executor = executor;
  }

  @Override
  public boolean offer(@NonNull T e) {
    // The current number of active tasks, which is an approximation.
    int activeCount = executor.getActiveCount();
    // The current number of waiting tasks in queue
    int waitingCount = super.size();

    // Refusing here makes ThreadPoolExecutor start another thread up to its maximum, or reject the
    // task. Both counts are approximate, so the bound is not exact under concurrency.
    if (activeCount + waitingCount < executor.getPoolSize()) {
      return super.offer(e);
    } else {
      return false;
    }
  }
}
