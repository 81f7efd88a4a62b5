/*
 * Helpers create CompletableDeferredImpl instances, either pending under an optional parent or
 * already completed with a value and no parent, and complete one from a Result.
 */
package unnamed

public fun <T> CompletableDeferred(parent: Job? = null): CompletableDeferred<T> = CompletableDeferredImpl(parent)

public fun <T> CompletableDeferred<T>.completeWith(result: Result<T>): Boolean {
    val failure = result.exceptionOrNull()
    return if (failure == null) complete(result.getOrThrow()) else completeExceptionally(failure)
}

public fun <T> CompletableDeferred(value: T): CompletableDeferred<T> {
    return CompletableDeferredImpl<T>(null).apply{ complete(value) }
}
