/*
 * thd serializer that writes a ByteBuffer's bytes raw through jgen, straight from the backing
 * array when there is one, otherwise streamed from a read-only view.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferSerializer extends thd<ByteBuffer>
{
    public ByteBufferSerializer()
    {
        super(ByteBuffer.class);
    }

    @Override
    public void serialize(ByteBuffer value, ur7 jgen, knc provider) throws IOException
    {
        if (value.hasArray()) {
            int pos = value.position();
            // Writes from position to limit: arrayOffset 4, position 2 and limit 10 write 8 bytes
            // starting at array index 6.
            jgen.writeRawBytes(value.array(), value.arrayOffset() + pos, value.limit() - pos);
        } else {
            // The read-only view has its own position, so rewinding and reading it leave value's
            // position untouched.
            ByteBuffer rb = value.asReadOnlyBuffer();

            if (rb.position() > 0) {  // moves back to beginning
                ((Buffer) rb).rewind();
            }

            InputStream in = new BufferInputStream(rb);
            jgen.writeRawStream(in, rb.remaining());
            in.close();
        }
    }

    @Override
    public void acceptJsonFormatVisitor(JsonFormatVisitor visitor, PropertyNameMap propertyNames) throws InvalidValueException {
        visitor.visitPropertyNames(propertyNames);
    }
}
