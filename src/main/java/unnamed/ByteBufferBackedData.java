/*
 * Exposes a heap ByteBuffer through the byte-array base class by sharing its backing array and
 * taking its position and limit as the initial bounds.
 */
package unnamed;

import java.nio.ByteBuffer;

public class ByteBufferBackedData extends ByteArrayData implements ByteBufferSource2 {
    public ByteBuffer buffer;

    public ByteBufferBackedData(ByteBuffer byteBuffer, boolean readOnly) {
        // The superclass mode is 0 for read-only and 2 otherwise.
        super(readOnly ? 0 : 2, false);
        // only heap buffers with a backing array are supported
        if (byteBuffer.isDirect()) {
            Failures.unsupported();
            throw null;
        }
        this.buffer = byteBuffer;
        // Position and limit are read once here, so later moves on the buffer are not followed.
        setPosition(byteBuffer.position());
        setLimit(byteBuffer.limit());
        // array() shares storage with the buffer, and on a read-only heap buffer it throws
        // ReadOnlyBufferException.
        this.bytes = this.buffer.array();
    }

    @Override
    public ByteBuffer getBuffer() {
        return this.buffer;
    }
}
