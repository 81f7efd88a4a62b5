/*
 * Captures a media source, a player and start and end positions so that playback can run later as
 * a task. run passes them unchanged to the owner's controller.
 */
package unnamed;

import android.media.MediaPlayer;

public final class PlaybackTask extends BaseTask {
    public final PlaybackController owner;
    public final MediaPlayer player;
    public final int startPosition;
    public final MediaSource source;
    public final int endPosition;

    public PlaybackTask(final PlaybackController owner, final MediaSource source, final MediaPlayer player,
                        final int startPosition, final int endPosition) {
        this.owner = owner;
        this.source = source;
        this.player = player;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }

    @Override
    public final void run() {
        owner.controller.play(source, player, startPosition, endPosition);
    }
}
