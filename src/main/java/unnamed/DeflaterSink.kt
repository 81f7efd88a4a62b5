package unnamed

import java.io.IOException
import java.util.zip.Deflater

/**
 * A sink that uses DEFLATE to compress data written to it.
 */
class DeflaterSink internal constructor(
  private val sink: BufferedSink,
  private val deflater: Deflater,
) : Sink2 {
  /**
   * Wraps the sink in a BufferedSink so compressed bytes can be written straight into its buffer's
   * segments.
   */
  constructor(sink: Sink2, deflater: Deflater) : this(FileSystemProvider2.buffer(sink), deflater)

  private var closed: Boolean = false

  /**
   * Deflates pending input into the buffer of [sink]. When [syncFlush] is true the deflater is
   * flushed with [Deflater.SYNC_FLUSH].
   */
  @Throws(IOException::class)
  private fun drain(syncFlush: Boolean) {
    val buffer = sink.buffer
    while (true) {
      // Asks for at least one free byte, so deflate always gets a non-empty output range.
      var s = buffer.writableSegment(1)

      // 8192 is the size of a segment.
      val result: Int
      try {
        result = if (syncFlush) {
          deflater.deflate(s.data, s.limit, 8192 - s.limit, Deflater.SYNC_FLUSH)
        } else {
          deflater.deflate(s.data, s.limit, 8192 - s.limit)
        }
      } catch (e: NullPointerException) {
        // The deflater has already been ended.
        IoErrors.fail("Deflater already closed", e)
        return
      }

      // Loop while output is produced; stop only once nothing came out and all input is consumed.
      if (result > 0) {
        s.limit += result
        buffer.size += result
        sink.emitCompleteSegments()
      } else if (deflater.needsInput()) {
        // An empty tail segment taken for this pass goes back to the pool rather than staying in
        // the buffer.
        if (s.pos == s.limit) {
          // We allocated a tail segment, but didn't end up needing it. Recycle!
          buffer.head = s.pop()
          SegmentPool.recycle(s)
        }
        return
      }
    }
  }

  @Throws(IOException::class)
  fun finishDeflater() {
    deflater.finish()
    drain(false)
  }

  @Throws(IOException::class)
  override fun write(source: Buffer2, byteCount: Long) {
    Bounds.checkOffsetAndCount(source.size, 0L, byteCount)

    var remaining = byteCount

    while (remaining > 0) {
      // Share bytes from the head segment of 'source' with the deflater.
      val head = source.head!!

      val toDeflate = minOf(remaining, (head.limit - head.pos).toLong()).toInt()

      deflater.setInput(head.data, head.pos, toDeflate)

      // Deflate those bytes into sink.
      drain(false)

      // Mark those bytes as read.
      source.size -= toDeflate.toLong()
      // Bytes are marked read only after drain, since the deflater reads them from head.data;
      // recycling the segment first would let its array be reused mid-deflate.
      head.pos += toDeflate
      if (head.pos == head.limit) {
        source.head = head.pop()
        SegmentPool.recycle(head)
      }

      remaining -= toDeflate
    }
    // Detach the last segment's array from the deflater.
    deflater.setInput(ByteArrays.empty(), 0, 0)
  }

  @Throws(IOException::class)
  override fun flush() {
    // SYNC_FLUSH pushes out all pending compressed bytes before the underlying sink is flushed.
    drain(true)
    sink.flush()
  }

  override fun timeout() = sink.timeout()

  @Throws(IOException::class)
  override fun close() {
    // A second close does nothing.
    if (closed) return

    // Emit deflated data to the underlying sink. If this fails, we still need to close
    // the deflater and the sink; otherwise we risk leaking resources.
    var thrown: Throwable? = null
    try {
      finishDeflater()
    } catch (e: Throwable) {
      thrown = e
    }

    try {
      deflater.end()
    } catch (e: Throwable) {
      // Only the first failure is rethrown; later ones are dropped.
      if (thrown == null) thrown = e
    }

    try {
      sink.close()
    } catch (e: Throwable) {
      if (thrown == null) thrown = e
    }

    // Set even when a step failed, so a retried close never ends the deflater twice.
    closed = true

    if (thrown != null) throw thrown
  }

  override fun toString() = "DeflaterSink($sink)"
}
