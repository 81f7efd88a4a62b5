package unnamed

/**
 * Collection suspends, and results are delivered to the collector.
 */
interface Flow2<out T> {

	/**
	 * Collects given flow by using specified [collector].
	 */
	suspend fun collect(collector: FlowCollector2<T>)
}
