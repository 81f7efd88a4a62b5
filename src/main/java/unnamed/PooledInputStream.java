/*
 * Reuses wrapper streams through a shared pool. obtain takes an idle instance, or builds one, and
 * points it at the caller's stream. The read and skip methods forward to that stream and record
 * any IOException before rethrowing it. release clears both fields and returns the instance to the
 * pool. The call order is obtain, read, getException, release; after release the wrapper holds no
 * stream, so further calls throw NullPointerException.
 */
package unnamed;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.util.Queue;

/**
 * A pooled InputStream wrapper that remembers the last IOException thrown by the wrapped stream
 * while reading or skipping.
 */
public final class PooledInputStream extends InputStream {
    /**
     * Shared by all threads; every poll and offer holds this queue's monitor.
     */
    @GuardedBy("POOL")
    public static final Queue<PooledInputStream> POOL = QueueUtils.createQueue(0);

    public InputStream inputStream;
    /**
     * Last IOException seen from read or skip; a later failure overwrites it. Failures from
     * available, reset or close are not recorded.
     */
    public IOException exception;

    @NonNull
    public static PooledInputStream obtain(@NonNull InputStream original) {
        PooledInputStream result;
        synchronized (POOL) {
            result = POOL.poll();
        }
        // When the pool is empty, a new instance is built outside the lock.
        if (result == null) {
            result = new PooledInputStream();
        }
        result.setStream(original);
        return result;
    }

    public void setStream(@NonNull InputStream inputStream) {
        this.inputStream = inputStream;
    }

    @Nullable
    public IOException getException() {
        return exception;
    }

    @Override
    public int read() throws IOException {
        try {
            return inputStream.read();
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        try {
            return inputStream.read(buffer);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
        try {
            return inputStream.read(buffer, byteOffset, byteCount);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    @Override
    public long skip(long byteCount) throws IOException {
        try {
            return inputStream.skip(byteCount);
        } catch (IOException e) {
            exception = e;
            throw e;
        }
    }

    @Override
    public int available() throws IOException {
        return inputStream.available();
    }

    @Override
    public void mark(int readLimit) {
        inputStream.mark(readLimit);
    }

    @Override
    public synchronized void reset() throws IOException {
        inputStream.reset();
    }

    @Override
    public boolean markSupported() {
        return inputStream.markSupported();
    }

    @Override
    public void close() throws IOException {
        inputStream.close();
    }

    /**
     * Does not close the wrapped stream; the caller closes it separately. Once released, this
     * wrapper must not be used again, because another obtain may hand it out.
     */
    public void release() {
        // Clear state before returning this instance to the pool.
        exception = null;
        inputStream = null;

        synchronized (POOL) {
            POOL.offer(this);
        }
    }
}
