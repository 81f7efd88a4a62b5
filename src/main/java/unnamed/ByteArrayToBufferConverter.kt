/*
 * Turns a raw byte array into a ByteBuffer that shares the array without copying; the request
 * options are ignored.
 */
package unnamed

import java.nio.ByteBuffer

class ByteArrayToBufferConverter : Mapper2<ByteArray, ByteBuffer> {

    override fun map(data: ByteArray, options: ImageRequest3): ByteBuffer {
        return ByteBuffer.wrap(data)
    }
}
