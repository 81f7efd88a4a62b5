package unnamed

/**
 * Callback receiving a segment together with an item position inside it.
 */
interface SegmentItemListener {
    /**
     * Called for the item at [index] of the given [segment].
     */
    fun onSegmentItem(segment: Segment2<*>, index: Int)

}
