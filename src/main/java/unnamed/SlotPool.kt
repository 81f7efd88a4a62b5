/*
 * Hands out reusable slots from a lazily grown array and tracks how many are in use, optionally
 * through an IntStateFlow. Array and count changes happen under the pool's lock. Counter updates
 * and continuation resumes run after the lock is released.
 */
package unnamed

import kotlin.coroutines.resume

public abstract class SlotPool<S : Slot<*>> {
    // Store slots as a nullable array ( Array<Slot?> )
    // so we can lazily create Slot instances per index
    @PublishedApi
    internal var slots: Array<S?>? = null

    @PublishedApi
    internal var count = 0

    @PublishedApi
    internal var cursor = 0

    private var counter: IntStateFlow? = null

    public fun acquire(): S {
        var slot: S?
        val currentCounter: IntStateFlow?
        synchronized(this) {
            val current = slots
            val array = if (current == null) {
                createSlots(2)
                    .also { slots = it }
            } else if ( count >= current.size) {
                // When the count reaches the array size, the array doubles, for example from 2 to
                // 4, and the new indices stay null until visited.
                current.copyOf( current.size * 2 ).also {
                    slots = it
                }
            } else { current }

            var start = cursor

            // Scans from the cursor and wraps at the end until some slot's tryAcquire succeeds,
            // leaving the cursor just past that slot.
            do {
                slot = array[start]

                if (slot == null) {
                    slot = createSlot()
                    array[start] = slot
                }

                start++
                if (start >= array.size) start = 0
            } while (!slot!!.tryAcquire(
                    this as SlotPool<Slot<*>>
                )
            )

            cursor = start
            count++
            currentCounter = counter
        }
        currentCounter?.addDelta(1)
        return slot!!
    }

    /**
     * The flow is created once, seeded with the current count, and reused by later calls.
     */
    public fun countFlow(): ValueHolder2<Int> = synchronized( this ) {
        counter ?: IntStateFlow( count ).also {
            counter = it
        }
    }

    public fun release(slot: S) {
        val currentCounter: IntStateFlow?
        synchronized( this ) {
            count--

            currentCounter = counter

            // When the pool becomes empty, scanning restarts from index 0.
            if (count == 0) {
                cursor = 0
            }

            slot.detach( this as SlotPool<Slot<*>> )
        }.forEach {
            it?.resume( Unit )
        }
        currentCounter?.addDelta( x = -1 )
    }

    @PublishedApi
    internal  abstract fun createSlot(): S

    @PublishedApi
    internal  abstract fun createSlots( size: Int ): Array<S?>
}
