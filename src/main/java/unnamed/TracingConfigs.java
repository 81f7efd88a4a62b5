/*
 * Creates a fresh WebView TracingConfig.Builder on each call.
 */
package unnamed;

import android.webkit.TracingConfig;

public final class TracingConfigs {

  public static TracingConfig.Builder newBuilder() {
    return new TracingConfig.Builder();
  }
}
