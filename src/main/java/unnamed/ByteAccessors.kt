/*
 * Provides shared singleton accessors for reading single bytes from buffer segments, where a
 * buffer read passes through segmentReader down to the segment's own getByte.
 */
package unnamed

internal val segmentReader: SegmentByteReader = object : SegmentByteReader
{
    override fun byteAt(segment: BufferSegment, offset: Int): Byte
    {
        return segment.getByte(offset)
    }
}

/**
 * Overrides nothing, so it exposes only what SegmentAccessor itself defines.
 */
internal val segmentAccessor: SegmentAccessor = object : SegmentAccessor {}

// Reads through segmentReader
internal val bufferReader: BufferByteReader = object : BufferByteReader
{
    override fun readByteAt(segment: BufferSegment, offset: Int): Byte
    {
        return segmentReader.byteAt(segment, offset)
    }
}
