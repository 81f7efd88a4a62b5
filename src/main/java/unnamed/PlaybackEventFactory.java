package unnamed;

import android.media.metrics.PlaybackStateEvent;

/**
 * android.media.metrics exists only from Android API level 31.
 */
public final class PlaybackEventFactory {
    // Returns a new instance of PlaybackStateEvent.Builder
    public static PlaybackStateEvent.Builder newBuilder() {
        return new PlaybackStateEvent.Builder();
    }
}
