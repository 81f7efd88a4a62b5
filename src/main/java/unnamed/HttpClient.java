/*
 * Declares an HTTP transport: plain requests, requests with an explicit GET or POST method, cache
 * clearing and an availability check against a Context and SdkConfig. Successful results come back
 * as an HttpResponse holding raw body bytes and a MIME type. Failures surface as
 * ResponseCodeException or IOException. HttpStatusException is an IOException that also keeps the
 * numeric status.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public interface HttpClient {
  HttpResponse request(
      @NonNull String url,
      @Nullable KeyValueStore options,
      @Nullable Map<String, Object> headers,
      @Nullable Map<String, String> query,
      @Nullable byte[] postData,
      @Nullable SSLSocketFactory sslSocketFactory)
      throws ResponseCodeException, IOException;

  HttpResponse requestWithMethod(
      @NonNull HttpMethod method,
      @NonNull String url,
      @Nullable KeyValueStore options,
      @Nullable Map<String, Object> headers,
      @Nullable Map<String, String> query,
      @Nullable byte[] postData,
      @Nullable SSLSocketFactory sslSocketFactory)
      throws ResponseCodeException, IOException;

  void clearCache();

  boolean isAvailable(Context appContext, SdkConfig sdkConfig);

  enum HttpMethod {
    GET,
    POST,
  }

  class HttpResponse {

    public final Exception error;
    public final boolean hasError, isComplete;
    public final byte[] body;
    public final String mimeType;

    /**
     * This constructor always yields a successful, complete response: error is null, hasError is
     * false and isComplete is true.
     */
    public HttpResponse(byte[] body, String mimeType) {
      this.body = body;
      this.mimeType = mimeType;
      this.error = null;
      this.hasError = false;
      this.isComplete = true;
    }

    public static HttpResponse of(byte[] mainFileContent, String mimeType) {
      return new HttpResponse(mainFileContent, mimeType);
    }

    public String getMimeType() {
      return mimeType;
    }

    public byte[] getBody() {
      return body;
    }
  }

  /** I/O failure carrying an HTTP status code. */
  class HttpStatusException extends IOException {
    public final int statusCode;

    public HttpStatusException(int statusCode, String msg) {
      // For statusCode 404 and msg "Not found", the message reads "Client error 404: Not found".
      super("Client error " + statusCode + ": " + msg);
      this.statusCode = statusCode;
    }

  }

  class ResponseCodeException extends Exception {

    public final int code;

    /** The code is parsed from the given string; 0 if it is not a number. */
    public ResponseCodeException(String msg, String code) {
      super(msg);
      int c;
      try {
        // For example, "503" gives 503, while null, "" or "abc" throw NumberFormatException and
        // leave code at 0.
        c = Integer.parseInt(code);
      } catch (NumberFormatException e) {
        c = 0;
      }
      this.code = c;
    }

    public int getCode() {
      return this.code;
    }
  }
}
