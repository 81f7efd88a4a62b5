/*
 * Holds a ByteBuffer in a Metadata2 subclass; the reference cannot be reassigned.
 */
package unnamed

import java.nio.ByteBuffer

class BufferHolder(
    val buffer: ByteBuffer,
) : Metadata2()
