package unnamed

import kotlin.math.max
import kotlin.math.min

/**
 * Finds byte b in [startIndex, min(endIndex, size)) across the segment chain and returns its
 * buffer index, or -1.
 */
internal object BufferSearch {
    @JvmStatic
    fun indexOf(
        buffer: Buffer3,
        b: Byte,
        startIndex: Long,
        endIndex: Long,
    ): Long {
        // Pick the minimal endIndex (provided here or buffer.size).
        val m = min(endIndex, buffer.size)
        // Check if the indexes we're given make sense.
        checkBounds(buffer.size, startIndex, m)
        // Don't waste our or anyone's time on silly attempts.
        if (startIndex == m) return -1L

        // Make sure we have something to look for in the buffer chain.
        if (buffer.head == null) return -1L

        // Start from whichever end is nearer to startIndex: the tail when startIndex lies in the
        // back half.
        if (buffer.size - startIndex < startIndex) {
            // Iterate over the [Segment] linked list from the latest.
            var curSegment = buffer.tail
            // We track indexes into the buffer here - from the back end.
            var curOffset = buffer.size

            while (curSegment != null && curOffset > startIndex) {
                // Subtract each segment's readable length, limit - pos, until curOffset is the
                // start of the segment holding startIndex.
                curOffset -= (curSegment.limit - curSegment.pos)
                // Stop at the segment that contains startIndex.
                if (curOffset <= startIndex) break
                // If it did not break, take the previous segment.
                curSegment = curSegment.prev
            }

            // Make sure we found some offset without having to exit before time.
            if (curOffset == -1L) return -1L
            // Iterate over the elements here by index.
            while (m > curOffset) {
                // Calculate boundaries and look for the target element.
                val min = max((startIndex - curOffset).toInt(), 0)
                // Segment-local bounds: min skips bytes before startIndex and max stops at m.
                // Example: curOffset 100, startIndex 120, m 130 and a 64-byte segment give the
                // range 20 to 30.
                val max = min(curSegment!!.size, (m - curOffset).toInt())
                val indexOf = SegmentSearch.indexOf(curSegment, b, min, max)
                // Found: translate the segment index to a buffer index.
                if (indexOf != -1) return curOffset + indexOf
                // Moving on to next segment.
                curOffset += curSegment.size
                // The next segment begins at the old offset plus this segment's size. m is
                // exclusive, so reaching it ends the search.
                curSegment = curSegment.next
                // If there's no more, break.
                if (curSegment == null || curOffset >= m) {
                    return -1L
                }
            }
        } else {
            // Iterate over the [Segment] linked list from the oldest.
            var curSegment = buffer.head
            // We track indexes into the buffer here.
            var curOffset = 0L

            while (curSegment != null) {
                // Walking indexes further - from the front.
                val nextOffset = curOffset + (curSegment.limit - curSegment.pos)
                // Stop at the first segment whose end passes startIndex. curOffset then holds that
                // segment's start.
                if (nextOffset > startIndex) break
                // Moving on each cycle.
                curSegment = curSegment.next
                curOffset = nextOffset
            }

            // Make sure we found some offset without having to exit before time.
            if (curOffset == -1L) return -1L
            // Iterate over the elements here.
            while (m > curOffset) {
                val min = max((startIndex - curOffset).toInt(), 0)
                val max = min(curSegment!!.size, (m - curOffset).toInt())
                val indexOf = SegmentSearch.indexOf(curSegment, b, min, max)
                if (indexOf != -1) return curOffset + indexOf
                // Moving on cursor or exiting search.
                curOffset += curSegment.size
                curSegment = curSegment.next
                if (curSegment == null || curOffset >= m) {
                    return -1L
                }
            }
        }
        // Only reached if the segment chain is inconsistent.
        fail("Check failed.")
    }
}
