package unnamed

/**
 * Implementing this interface requires opting in to ExperimentalFlowApi.
 */
@SubclassOptInRequired(ExperimentalFlowApi::class)
public interface ValueHolder2<T> : SnapshotFlow<T> {
    /**
     * The current value observed by this state holder.
     */
    public val value: T
}
