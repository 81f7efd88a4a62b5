package unnamed

/**
 * Receives what other caller-ID apps' notifications tell about a caller.
 */
interface CompetitorNotificationListener
