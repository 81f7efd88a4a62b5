/*
 * Wraps a seek-complete listener so that the callback handler sees each seek completion first,
 * followed by the wrapped listener if there is one.
 */
package unnamed;

import android.media.MediaPlayer;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class SeekCompleteListenerWrapper extends ListenerWrapper implements MediaPlayer.OnSeekCompleteListener {
    public static final String TAG = StringFog.decrypt("", "");
    public final SeekCallbackHandler callbackHandler;

    public SeekCompleteListenerWrapper(MediaPlayer.OnSeekCompleteListener listener, SeekCallbackHandler callbackHandler) {
        super(listener);
        this.callbackHandler = callbackHandler;
    }

    @Override
    public final void onSeekComplete(MediaPlayer mp) {
        // Any Throwable from the handler is reported through ErrorReporter, with false as the last
        // argument, and then swallowed, so the wrapped listener is still called.
        try {
            this.callbackHandler.handle(this, mp);
        } catch (Throwable e) {
            ErrorReporter.report(TAG, StringFog.decrypt("", ""), e, false);
        }

        // The inherited delegate may be null, in which case only the handler runs.
        if (this.delegate != null) {
            ((MediaPlayer.OnSeekCompleteListener)this.delegate).onSeekComplete(mp);
        }

    }
}
