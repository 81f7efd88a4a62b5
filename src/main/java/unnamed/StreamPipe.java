/*
 * Adapts a JDK InputStream and OutputStream to StreamChannel. readBuffer fills a DataBuffer from
 * the input, writeBuffer drains a DataBuffer to the output and clears it, and readFrom writes up
 * to three buffers in order. Openness depends only on whether the input is non-null, and the
 * capability checks return fixed answers.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * StreamChannel implementation that acts as a pipe that 
 * links JDK InputStream and OutputStream objects.
 */
public class StreamPipe implements StreamChannel
{
    public InputStream input;
    public OutputStream output;
    
    public StreamPipe(InputStream in, OutputStream out)
    {
        input  = in;
        output = out;
    }
    
    @Override
    public int readBuffer(DataBuffer buffer)
        throws IOException
    {
        // With no input nothing is read and 0 is returned.
        if (input == null) {
            return 0;
        }
        int readable = buffer.readableBytes();
        int len = 0;
        // A non-positive readableBytes returns 0 without touching the stream. The debug line is
        // logged only when hasContent is false.
        if (readable <= 0) {
            if (buffer.hasContent()) {
                return 0;
            }
            else {
                DebugLog.log("FULL");
                return 0;
            }
        }
        else {
            // At most readable bytes are requested, and the count comes from DataBuffer.readFrom.
            len = buffer.readFrom(input, readable);
        }
        return len;
    }

    @Override
    public boolean isOpen()
    { 
        return (input != null);
    }
    
    public final boolean isClosed()
    { 
        return !isOpen();
    }

    @Override
    public int writeBuffer(DataBuffer buffer) 
        throws IOException
    {
        // A null output returns -1, which readFrom treats as a failure.
        if (output == null) {
            return -1;
        }
        else {
            int len = buffer.length();
            if (len > 0) {
                buffer.writeTo(output);
            }
            // The buffer is cleared even when it was empty, and the result is its length before
            // writing, so a 40-byte buffer returns 40.
            buffer.clear();
            return len;
        }
    }

    @Override
    public void flush() 
        throws IOException
    {
        output.flush();
    }

    @Override
    public boolean isEmpty() 
    {
        return false;
    }

    @Override
    public boolean isReadable() 
    {
        return true;
    }

    @Override
    public boolean isWritable(long minCapacity)
            throws IOException {
        return true;
    }

    @Override
    public boolean isSkippable(long skipLen)
            throws IOException {
        return true;
    }
    
    /**
     * Writes header, then body1, then body2, skipping any that are null or empty, and stops early
     * on a short write.
     */
    @Override
    public int readFrom(DataBuffer header, DataBuffer body1, DataBuffer body2)
        throws IOException
    {
        int len  = 0;
        int total = 0;
        if ((header != null) && ((len = header.length()) > 0)) {
            total = writeBuffer(header);
            // A header write that falls short, including -1, is returned unchanged.
            if (total < len) {
                return total;
            }
        }
        if ((body1 != null) && ((len = body1.length()) > 0)) {
            int ret = writeBuffer(body1);
            // A failure after earlier writes returns the bytes written so far. A 10-byte header
            // followed by a failed body1 gives 10, and with nothing written the -1 passes through.
            if (ret < 0) {
                return (total > 0) ? total : ret;
            }
            total += ret;
            // A short body1 write returns the total without trying body2.
            if (ret < len) return total;
        }
        if ((body2 != null) && (body2.length() > 0)) {
            int ret = writeBuffer(body2);
            if (ret < 0) {
                return (total > 0) ? total : ret;
            }
            total += ret;
        }
        return total;
    }

    @Override
    public boolean isBlocking()
    {
        return false;
    }
    
}
