/*
 * Holds one Int, seeded at construction; addDelta reads and writes under the instance lock, so two
 * addDelta calls cannot interleave.
 */
package unnamed

class IntStateFlow(initialValue: Int) :
    AbstractStateHolder<Int>(1, Int.MAX_VALUE, BufferOverflowPolicy.DROP_OLDEST),
    ValueHolder2<Int> {

    init {
        trySetValue(initialValue)
    }

    fun addDelta(delta: Int): Boolean = synchronized(this) {
        trySetValue(getValueLocked() + delta)
    }

    override fun getValue(): Int = synchronized(this) { getValueLocked() }
}
