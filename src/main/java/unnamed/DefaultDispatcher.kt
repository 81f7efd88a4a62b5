/*
 * The shared default coroutine dispatcher, a scheduler-backed pool sized by CORE_POOL_SIZE and
 * MAX_POOL_SIZE.
 */
package unnamed

internal object DefaultDispatcher : SchedulerCoroutineDispatcher(
    corePoolSize = CORE_POOL_SIZE,
    maxPoolSize = MAX_POOL_SIZE,
    idleWorkerKeepAliveNs = IDLE_WORKER_KEEP_ALIVE_NS,
    schedulerName = DEFAULT_SCHEDULER_NAME
) {

    override fun limitedParallelism(parallelism: Int, name: String?): CoroutineDispatcher {
        checkParallelism(parallelism)
        // checkParallelism runs on every call. Requests at or above CORE_POOL_SIZE get this
        // dispatcher passed to withName, and smaller ones get the superclass's limited view.
        return if (parallelism >= CORE_POOL_SIZE) withName(this, name) else super.limitedParallelism(parallelism, name)
    }

    /**
     * Closing always throws, so the shared instance stays usable.
     */
    override fun close(): Unit = throw UnsupportedOperationException("Dispatchers.Default cannot be closed")

    override fun toString(): String = "Dispatchers.Default"
}
