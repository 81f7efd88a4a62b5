/*
 * Does not handle the ready event itself. It posts a MediaReadyTask that carries this listener,
 * the prepared listener and the player to EventBus2.
 */
package unnamed;

import android.media.MediaPlayer;

public final class MediaPlayerListener implements MediaReadyListener {
    public final MediaReadyListener delegate;

    public MediaPlayerListener(MediaReadyListener listener) {
        delegate = listener;
    }

    @Override
    public final void onMediaReady(SeekCompleteListenerWrapper preparedListener, MediaPlayer mediaPlayer) {
        EventBus2.post(new MediaReadyTask(this, preparedListener, mediaPlayer));
    }
}
