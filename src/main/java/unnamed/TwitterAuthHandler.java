package unnamed;

import android.app.Activity;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterSession;

/** Base class for starting a Twitter auth flow. */
public abstract class TwitterAuthHandler {

  public final TwitterAuthConfig config;
  public final ResultCallback<TwitterSession> callback;
  public final int requestCode;

  /**
   * Constructor
   *
   * @param config A {@link TwitterAuthConfig}
   * @param callback A {@link ResultCallback}
   * @param requestCode An integer request code
   */
  public TwitterAuthHandler(
      TwitterAuthConfig config,
      ResultCallback<TwitterSession> callback,
      int requestCode) {
    // All fields are final, so a handler stays bound to one config, callback and request code.
    this.config = config;
    this.callback = callback;
    this.requestCode = requestCode;
  }

  /** @return The {@link TwitterAuthConfig} */
  public TwitterAuthConfig getConfig() {
    return this.config;
  }

  /**
   * Authorize
   *
   * @param activity {@link Activity}
   */
  public abstract boolean authorize(Activity activity);
}
