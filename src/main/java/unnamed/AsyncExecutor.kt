/*
 * Suspending contract that maps one input to an output, or null.
 */
package unnamed

interface AsyncExecutor<In, Out> {
    suspend fun execute(input: In): Out?
}
