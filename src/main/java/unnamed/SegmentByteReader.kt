/*
 * Contract for reading a single byte at an offset within a segment.
 */
package unnamed

interface SegmentByteReader {
    fun byteAt(segment: BufferSegment, offset: Int): Byte
}
