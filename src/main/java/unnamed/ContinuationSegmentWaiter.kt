/*
 * Lets a suspended channel receiver act as a segment listener by forwarding each segment and index
 * straight to its continuation.
 */
package unnamed

import kotlin.jvm.JvmField

internal class ContinuationSegmentWaiter<in E>(
    @JvmField val continuation: CancellableContinuation2<ChannelResult<E>>
) : SegmentItemListener {

    override fun onSegmentItem(segment: Segment2<*>, index: Int) {
        continuation.onSegmentItem(segment, index)
    }
}
