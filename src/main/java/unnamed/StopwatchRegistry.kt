/*
 * Times tagged stopwatches held in a lazily created concurrent map, with every method synchronized
 * on this object. start creates or restarts an entry. pause and resume split the running time into
 * segments that add up in stop. stop reports the total and removes the entry.
 */
package unnamed

import androidx.compose.runtime.internal.StabilityInferred
import java.util.concurrent.ConcurrentHashMap

@StabilityInferred(parameters = 1)
object StopwatchRegistry {
    private val stopwatches: ConcurrentHashMap<String, LayoutState> by lazy(::createStopwatchMap)

    @Suppress("NOTHING_TO_INLINE")
    private inline fun createStopwatchMap(): ConcurrentHashMap<String, LayoutState> = ConcurrentHashMap()

    @Synchronized
    fun pause(tag: String): Unit = stopwatches[tag]?.run {
        if (loading && !enabled) {
            // Adds the segment since the last start. For example, a start at 1000 and a pause at
            // 1500 add 500.
            stop += System.currentTimeMillis() - start
            enabled = true
        }
    } ?: Unit

    @Synchronized
    fun resume(tag: String): Unit = stopwatches[tag]?.run {
        if (loading && enabled) {
            start = System.currentTimeMillis()
            enabled = false
        }
    } ?: Unit

    @Synchronized
    fun start(tag: String): Unit = stopwatches.getOrPut(tag, ::LayoutState).run {
        // A running entry keeps its start time. An idle or paused entry gets a new start, while
        // time already accumulated in stop is kept.
        if (!loading || enabled) {
            start = System.currentTimeMillis()
            loading = true
            enabled = false
        }
    }

    @Synchronized
    fun stop(tag: String, onStop: (Long) -> Unit): Unit = stopwatches[tag]?.run {
        if (loading) {
            // A paused stopwatch has already added its running time.
            if (!enabled) {
                stop += System.currentTimeMillis() - start
            }
            val elapsed = stop
            loading = false
            // Removed before the callback, so a start from inside onStop creates a fresh entry.
            // This works because @Synchronized is reentrant.
            stopwatches.remove(tag)
            onStop(elapsed)
        }
    } ?: Unit
}
