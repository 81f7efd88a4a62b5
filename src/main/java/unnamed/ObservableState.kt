package unnamed

/**
 * A hot flow representing observable state with snapshot capabilities.
 */
@SubclassOptInRequired(ExperimentalFlowApi::class)
interface ObservableState<out T> : Flow<T> {
    /**
     * Returns the current state snapshot.
     */
    fun snapshot(): List<T>

    /**
     * Starts collecting changes to observable state; never completes normally.
     */
    override suspend fun collect(collector: FlowCollector<T>): Nothing
}
