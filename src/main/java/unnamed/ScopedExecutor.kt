/*
 * Receiver-scoped operations that run suspend blocks, all producing type R.
 */
package unnamed

interface ScopedExecutor<R> {
    fun <Q> ParameterizedMarker<out Q>.collectWith(block: suspend (Q) -> R)
    fun Registration.execute(block: suspend () -> R)
}
