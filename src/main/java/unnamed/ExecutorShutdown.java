/*
 * Shuts an executor down and blocks until it has terminated, waiting in rounds of one day.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ExecutorShutdown {
  public static void shutdownAndAwait(ExecutorService executor) {
    // The common pool is skipped, because it cannot be shut down.
    if (executor == ForkJoinPool.commonPool()) {
      return;
    }

    boolean isTerminated = executor.isTerminated();
    if (!isTerminated) {
      executor.shutdown();
      boolean interrupted = false;
      while (!isTerminated) {
        try {
          isTerminated = executor.awaitTermination(1, TimeUnit.DAYS);
        } catch (InterruptedException e) {
          // The first interrupt escalates to shutdownNow, but waiting continues. The interrupt
          // flag is restored at the end so the caller still sees it.
          if (!interrupted) {
            executor.shutdownNow();
            interrupted = true;
          }
        }
      }
      if (interrupted) {
        Thread.currentThread().interrupt();
      }
    }
  }
}
