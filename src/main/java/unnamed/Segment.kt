/*
 * Holds a fixed-size byte array whose readable bytes lie from pos up to limit, linked with other
 * segments into a circular doubly linked list. Several segments can read one array; shared marks
 * such an array, and owner marks the segment allowed to append to it. Split, writeTo and compact
 * move bytes between neighbors using SegmentPool.
 */
package unnamed

class Segment {

    @JvmField
    val data: ByteArray

    @JvmField
    var pos: Int = 0

    @JvmField
    var limit: Int = 0

    @JvmField
    var shared: Boolean

    @JvmField
    var owner: Boolean

    constructor() {
        this.data = ByteArray(SEGMENT_SIZE)
        this.owner = true
        this.shared = false
    }

    constructor(data: ByteArray, pos: Int, limit: Int, shared: Boolean, owner: Boolean) {
        this.data = data
        this.pos = pos
        this.limit = limit
        this.shared = shared
        this.owner = owner
    }

    @JvmField
    var next: Segment? = null
    @JvmField
    var prev: Segment? = null


    fun pop(): Segment? {
        // A null result means this segment was alone in its ring.
        val result = if (next !== this) next else null
        prev!!.next = next
        next!!.prev = prev
        next = null
        prev = null
        return result
    }


    fun push(segment: Segment): Segment {
        segment.prev = this
        segment.next = next
        next!!.prev = segment
        next = segment
        return segment
    }


    fun split(byteCount: Int): Segment {
        require(byteCount > 0 && byteCount <= limit - pos) { "byteCount out of range" }

        val prefix: Segment

        when {
            // Prefixes of 1024 bytes or more share the array rather than copy it; e.g. pos 100 and
            // byteCount 2000 give a prefix ending at 2100, and this segment then starts at 2100.
            byteCount >= 1024 -> prefix = share()
            else -> {
                prefix = SegmentPool.take()
                data.copyInto(prefix.data, 0, pos, pos + byteCount)
            }
        }

        prefix.limit = prefix.pos + byteCount
        pos += byteCount
        prev!!.push(prefix)
        return prefix
    }


    fun share(): Segment {
        shared = true
        return Segment(data, pos, limit, true, false)
    }


    fun unsharedCopy(): Segment {
        return Segment(data.copyOf(), pos, limit, false, true)
    }


    fun writeTo(sink: Segment, byteCount: Int) {
        check(sink.owner) { "only owner can write" }

        // When the bytes do not fit after limit, the sink's readable bytes shift to index 0, which
        // is allowed only if no other segment reads that array and the total still fits.
        if (sink.limit + byteCount > SEGMENT_SIZE) {
            if (sink.shared) throw IllegalArgumentException()
            if (sink.limit + byteCount - sink.pos > SEGMENT_SIZE) throw IllegalArgumentException()
            sink.data.copyInto(sink.data, 0, sink.pos, sink.limit)
            sink.limit -= sink.pos
            sink.pos = 0
        }

        data.copyInto(sink.data, sink.limit, pos, pos + byteCount)

        sink.limit += byteCount
        pos += byteCount
    }


    fun compact() {
        check(prev !== this) { "cannot compact" }

        if (!prev!!.owner) return
        val byteCount = limit - pos
        // Space counts the free tail and, unless the array is shared, also the consumed head that
        // writeTo can reclaim by shifting.
        val availableByteCount = SEGMENT_SIZE - prev!!.limit + if (prev!!.shared) 0 else prev!!.pos
        if (byteCount > availableByteCount) return

        writeTo(prev!!, byteCount)

        pop()
        SegmentPool.recycle(this)
    }

    companion object {
        const val SEGMENT_SIZE = 8192
    }

}
