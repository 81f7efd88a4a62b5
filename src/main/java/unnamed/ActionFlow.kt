package unnamed

/**
 * Forwards collection to [sharedFlow], wrapping each collector together with [action]
 */
class ActionFlow<T>(
	val sharedFlow: SharedFlow2<T>,
	val action: suspend (FlowCollector2<T>) -> Unit
) : SharedFlow2<T> {

	/**
	 * The return type Nothing means collecting never returns normally.
	 */
	override suspend fun collect(collector: FlowCollector2<T>): Nothing =
		sharedFlow.collect(ActionCollector(collector, action))
}
