/*
 * Copies an input stream into a file through a 64 KiB buffer borrowed from the array pool. Returns
 * true only when the whole stream was read and written and the file closed without an IOException.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamToFileWriter implements ResourceEncoder<InputStream> {
    public final ArrayPool arrayPool;

    public StreamToFileWriter(ArrayPool arrayPool) {
        this.arrayPool = arrayPool;
    }

    @Override
    public boolean encode(
        @NonNull InputStream data,
        @NonNull File file,
        @NonNull DecodeOptions options) {

        byte[] buffer = arrayPool.get(65536, byte[].class);
        boolean success = false;
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            int read;
            while ((read = data.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            // Closing inside the try makes a close failure count as a failed write; the later
            // close in finally then acts on an already closed stream.
            os.close();
            success = true;
        } catch (IOException e) {
            // writing failed; report it through the return value
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
            // The buffer goes back to the pool whether or not the copy succeeded.
            arrayPool.put(buffer);
        }
        return success;
    }
}
