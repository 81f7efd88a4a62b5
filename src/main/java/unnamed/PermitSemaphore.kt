/*
 * Exposes BaseSemaphore, built from total and already-acquired permits, as a Semaphore.
 */
package unnamed

public class PermitSemaphore(permits: Int, acquiredPermits: Int) :
        BaseSemaphore(permits, acquiredPermits), Semaphore
