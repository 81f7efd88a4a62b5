package unnamed

/**
 * Awaits all given values and returns their results as a list.
 * An empty collection yields an empty list.
 */
public suspend fun <T> Collection<ValueSource<T>>.awaitAll(): List<T> =
    if (isEmpty()) {
        // Returns at once without suspending.
        emptyList()
    } else {
        // The collection is copied into an array once for the session.
        AwaitAllSession(toTypedArray()).await()
    }

/**
 * Awaits all given values and returns their results as a list.
 * An empty array yields an empty list.
 */
public suspend fun <T> Array<out ValueSource<T>>.awaitAll(): List<T> =
    if (isEmpty()) {
        emptyList()
    } else {
        // The array itself is handed to the session, not a copy.
        AwaitAllSession(this).await()
    }

/**
 * Suspends until all given jobs are complete, joining them one by one.
 */
public suspend inline fun Collection<Job>.joinAll() {
    // Jobs are joined in order. Each join returns at once if that job has already completed.
    for (job in this) job.join()
}
