/*
 * Tracks one collector's slot in a shared flow. pendingIndex is -1 while the slot is free and is
 * set from allocateIndex on acquire. On release, the index and continuation are cleared and the
 * freed index is handed back.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.jvm.JvmField

class ResumeSlot : FlowContinuations<SharedFlowImpl<*>>() {
    @JvmField
    var resumeContinuation: Continuation<Unit>? = null

    @JvmField
    var pendingIndex: Long = -1L

    override fun tryAcquire(flow: SharedFlowImpl<*>): Boolean {
        if (pendingIndex >= 0) return false
        pendingIndex = flow.allocateIndex()
        return true
    }

    override fun releaseAndTake(flow: SharedFlowImpl<*>): Array<Continuation<Unit>> {
        val index = pendingIndex
        pendingIndex = -1L
        resumeContinuation = null
        return flow.freeIndex(index)
    }
}
