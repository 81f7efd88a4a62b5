/*
 * One node in a chain of Segment2 segments that holds segmentSize() atomically updated slots.
 * Cancelling a slot stores the cancelled marker, then calls onSlotCleared.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray

import kotlin.coroutines.CoroutineContext

internal class SemaphoreSegment(id: Long, prev: SemaphoreSegment?, pointers: Int) : Segment2<SemaphoreSegment>(id, prev, pointers) {
    override val maxSize: Int get() = segmentSize()
    val slots = AtomicReferenceArray<Any?>(segmentSize())
    /**
     * The marker is written first, so the slot already reads as cancelled when onSlotCleared runs.
     */
    override fun onSlotCancelled(index: Int, cause: Throwable?, context: CoroutineContext) {
        slots[index] = cancelledSlotMarker()
        onSlotCleared()
    }
    override fun toString(): String = "SemaphoreSegment[id=$id, hashCode=${hashCode()}]"
}
