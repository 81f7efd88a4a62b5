/*
 * Callback wrapper that forwards results to a delegate until it is cancelled. Once cancelled, or
 * when the delegate is null, results are only logged.
 */
package unnamed;

public class SafeCallback<T> extends ResultCallback<T> {

  public final ResultCallback<T> delegate;
  /**
   * Set only by cancel(); no method clears it, so cancellation cannot be undone.
   */
  public boolean cancelled;

  public SafeCallback(ResultCallback<T> delegate) {
    this.delegate = delegate;
    this.cancelled = false;
  }

  public static <T> SafeCallback<T> wrap(ResultCallback<T> delegate) {
    return new SafeCallback<>(delegate);
  }

  public void cancel() {
    cancelled = true;
  }

  @Override
  public void onError(ErrorInfo error) {
    // The error still gets logged when it is not delivered, so dropped failures stay visible.
    if (cancelled || delegate == null) {
      SdkLog.logError("SafeZendeskCallback", error);
    } else {
      delegate.onError(error);
    }
  }

  @Override
  public void onSuccess(T response) {
    if (cancelled || delegate == null) {
      // A dropped success is logged as a fixed message; the response itself is not logged.
      SdkLog.logMessage("SafeZendeskCallback", "Operation was a success but callback is null or was cancelled");
    } else {
      delegate.onSuccess(response);
    }
  }
}
