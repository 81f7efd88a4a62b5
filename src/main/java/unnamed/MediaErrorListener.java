/*
 * Callback for MediaPlayer errors that also receives the media source involved.
 */
package unnamed;

import android.media.MediaPlayer;

public interface MediaErrorListener
{
    boolean onError(MediaSource mediaSource, MediaPlayer mp, int what, int extra);
}
