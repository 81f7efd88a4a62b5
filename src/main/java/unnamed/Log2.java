package unnamed;

import android.util.Log;

/**
 * Failure reports of the view bindings (a required view that the layout lacks) and of small
 * parsers. error and fail throw, so a binding never hands out a half-bound view; log only writes
 * the message.
 */
public final class Log2 {
    private static final String TAG = "Log2";

    private Log2() {
    }

    public static void error(String message) {
        throw new NullPointerException(message);
    }

    public static void fail(String message) {
        throw new NullPointerException(message);
    }

    public static void log(String format, Object... args) {
        Log.w(TAG, String.format(format, args));
    }
}
