/*
 * IOException for a failed HTTP request that keeps the status code as a field and also appends it
 * to the message. For example, code 404 with the default text gives "Http request failed, status
 * code: 404".
 */
package unnamed;

import androidx.annotation.Nullable;

import java.io.IOException;

public final class HttpException2 extends IOException {
    private static final long serialVersionUID = 1L;
    public final int statusCode;

    public HttpException2(String message, int statusCode, @Nullable Throwable cause) {
        super(message + ", status code: " + statusCode, cause);
        this.statusCode = statusCode;
    }

    public HttpException2(String message, int statusCode) {
        this(message, statusCode, null);
    }

    public HttpException2(int statusCode) {
        this("Http request failed", statusCode);
    }
}
