/*
 * Rejects parallelism levels below 1 with IllegalArgumentException, and wraps a dispatcher in
 * NamedDispatcher only when a non-null name is given.
 */
package unnamed

fun Int.checkParallelism() {
    require(this >= 1) { "Expected positive parallelism level, but got $this" }
}

fun CoroutineDispatcher.withName(name: String?): CoroutineDispatcher {
    return if (name != null) NamedDispatcher(this, name) else this
}
