package unnamed

/**
 * Receives what other caller-ID apps' notifications tell about a caller.
 */
interface CompetitorNotificationListener {
    /** A listener that keeps no competitor data leaves this as it is. */
    fun onCompetitorCallerData(data: CompetitorCallerData) {}
}
