/*
 * Posts a Runnable to run after a delay in milliseconds, and supports cancelling.
 */
package unnamed;

public interface Scheduler {
    void postDelayed(Runnable runnable, long delayMillis);

    void cancel();
}
