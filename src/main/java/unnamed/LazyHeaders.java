/*
 * Read-only header map whose flattened String form is built on first request and then cached. Each
 * header name maps to a list of Header values. getHeaders joins the non-empty values with commas
 * and leaves out names whose joined value is empty. The Builder starts from a default map holding
 * a sanitized User-Agent taken from the http.agent system property, and equality and hashing use
 * the header lists, not the cache.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LazyHeaders implements Headers {
  public final Map<String, List<Header>> headers;
  public volatile Map<String, String> headersCache;

  public LazyHeaders(Map<String, List<Header>> headers) {
    // Only an unmodifiable view is stored, so later changes to the caller's map still show through
    // here, though not in a cache that is already built.
    this.headers = Collections.unmodifiableMap(headers);
  }

  /**
   * The comma depends on the value's position in the list, not on whether a later value is
   * non-empty. So [a, b, ""] gives "a,b," with a trailing comma, while [a, "", b] gives "a,b".
   */
  @NonNull
  public final String joinHeaderValues(@NonNull List<Header> headers) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0, size = headers.size(); i < size; i++) {
      String value = headers.get(i).getValue();
      if (!TextUtils.isEmpty(value)) {
        sb.append(value);
        if (i != headers.size() - 1) {
          sb.append(',');
        }
      }
    }
    return sb.toString();
  }

  /**
   * A name whose values are all empty is left out of the result entirely.
   */
  public final Map<String, String> buildHeaders() {
    Map<String, String> computedHeaders = new HashMap<>();
    for (Map.Entry<String, List<Header>> headerEntry : headers.entrySet()) {
      String value = joinHeaderValues(headerEntry.getValue());
      if (!TextUtils.isEmpty(value)) {
        computedHeaders.put(headerEntry.getKey(), value);
      }
    }
    return computedHeaders;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof LazyHeaders) {
      LazyHeaders other = (LazyHeaders) o;
      return headers.equals(other.headers);
    }
    return false;
  }

  @Override
  public Map<String, String> getHeaders() {
    // Double-checked locking: the volatile field lets the unlocked first read see a fully built
    // map, and the second check inside the lock stops two threads from both building it.
    if (headersCache == null) {
      synchronized (this) {
        if (headersCache == null) {
          headersCache = Collections.unmodifiableMap(buildHeaders());
        }
      }
    }
    return headersCache;
  }

  @Override
  public int hashCode() {
    return headers.hashCode();
  }

  @Override
  public String toString() {
    return "LazyHeaders{headers=" + headers + '}';
  }

  public static final class StringHeader implements Header {
    @NonNull
    public final String value;

    public StringHeader(@NonNull String value) {
      this.value = value;
    }

    @Override
    public String getValue() {
      return value;
    }

    /**
     * Two StringHeaders are equal exactly when their value strings are equal, which keeps
     * LazyHeaders equality based on content.
     */
    @Override
    public boolean equals(Object o) {
      if (o instanceof StringHeader) {
        StringHeader other = (StringHeader) o;
        return value.equals(other.value);
      }
      return false;
    }

    @Override
    public int hashCode() {
      return value.hashCode();
    }

    @Override
    public String toString() {
      return "StringHeaderFactory{" + "value='" + value + '\'' + '}';
    }
  }

  public static final class Builder {
    /**
     * Declared before DEFAULT_HEADERS because static initializers run in textual order, and the
     * static block below reads this value.
     */
    public static final String DEFAULT_USER_AGENT = getSanitizedUserAgent();
    public static final Map<String, List<Header>> DEFAULT_HEADERS;

    static {
      Map<String, List<Header>> defaultHeaders = new HashMap<>(2);
      // When http.agent is unset or empty, the default map holds no entries and so carries no
      // User-Agent.
      if (!TextUtils.isEmpty(DEFAULT_USER_AGENT)) {
        defaultHeaders.put("User-Agent",
          Collections.<Header>singletonList(new StringHeader(DEFAULT_USER_AGENT)));
      }
      DEFAULT_HEADERS = Collections.unmodifiableMap(defaultHeaders);
    }

    /**
     * Starts out pointing at the shared unmodifiable default map.
     */
    public Map<String, List<Header>> headers = DEFAULT_HEADERS;
    public boolean headersCanBeModified = true;
    public boolean isUserAgentDefault = true;

    // Replaces control and non-ASCII characters (except tab) with '?'
    @VisibleForTesting
    public static String getSanitizedUserAgent() {
      String defaultUserAgent = System.getProperty("http.agent");
      if (!TextUtils.isEmpty(defaultUserAgent)) {
        int length = defaultUserAgent.length();
        StringBuilder sb = new StringBuilder(defaultUserAgent.length());
        for (int i = 0; i < length; i++) {
          char c = defaultUserAgent.charAt(i);
          if ((c > '\u001f' || c == '\t') && c < '\u007f') {
            sb.append(c);
          } else {
            sb.append('?');
          }
        }
        defaultUserAgent = sb.toString();
      }
      return defaultUserAgent;
    }

    public LazyHeaders build() {
      headersCanBeModified = true;
      return new LazyHeaders(headers);
    }
  }
}
