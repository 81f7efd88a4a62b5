/*
 * Holds a SegmentItemListener and prints it as WaiterEB(...) in toString.
 */
package unnamed

internal class WaiterWrapper(@JvmField val waiter: SegmentItemListener) {
    override fun toString(): String = "WaiterEB($waiter)"
}
