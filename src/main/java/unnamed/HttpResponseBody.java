package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public interface HttpResponseBody extends Closeable {
    /**
     * Open a stream for reading the response's body.
     *
     * @return Stream.
     * @throws IOException If the stream cannot be opened.
     */
    @NonNull
    InputStream openBodyStream() throws IOException;

    /**
     * @return true on successful response
     */
    boolean isSuccessful();

    /**
     * @return the error message or null if absent.
     */
    @Nullable String error();

    @Nullable
    String getStatusMessage();
}
