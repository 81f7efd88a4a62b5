/*
 * Extends ByteSource with access to the same data as a ByteBuffer.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface ByteBufferSource2 extends ByteSource {
   ByteBuffer getBuffer();
}
