/*
 * Plays short raw sound resources and mutes or restores the ringer stream volume. muteStream
 * records the ring volume it replaces in savedVolume, and restoreStreamVolume puts that value back
 * once, so calls are meant to come in mute-then-restore order. A restore without a saved value
 * fails. Players that start are kept in activePlayers until their completion listener releases
 * them. Being an object, this state is shared by every caller in the process.
 */
package unnamed

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import androidx.annotation.AnyThread
import androidx.annotation.RawRes
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import java.io.IOException

internal object VolumeController {
    // Int.MIN_VALUE means no volume has been saved
    private var savedVolume = Int.MIN_VALUE
    /**
     * Holds each MediaPlayer from a successful start until completion, when releasePlayer removes
     * it and frees it.
     */
    private val activePlayers = mutableSetOf<MediaPlayer>()

    private fun releasePlayer(player: MediaPlayer) {
        activePlayers.remove(player)
        player.release()
    }

    @AnyThread
    fun canAdjustVolume(context: Context): Boolean {
        val audioManager = ContextCompat.getSystemService(context.applicationContext, AudioManager::class.java)!!
        // isVolumeFixed is true on devices where apps cannot change the volume, so this returns
        // false there.
        return !audioManager.isVolumeFixed
    }

    fun playRawResource(context: Context, @RawRes rawResId: Int) {
        val assetFileDescriptor = context.resources.openRawResourceFd(rawResId)
        val mediaPlayer = MediaPlayer()
        mediaPlayer.reset()
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
        // If the data source can't be set, the player is freed and nothing plays. The descriptor
        // is closed in finally either way, since setDataSource does not need it open after
        // returning.
        try {
            mediaPlayer.setDataSource(assetFileDescriptor.fileDescriptor,
                assetFileDescriptor.startOffset, assetFileDescriptor.length)
        } catch (ex: Exception) {
            Logger.logThrowable(ex)
            mediaPlayer.release()
            return
        } finally {
            try {
                assetFileDescriptor.close()
            } catch (ex: IOException) {
                Logger.logThrowable(ex)
            }
        }
        // The listener is set before start, so a player that finishes is removed from
        // activePlayers and released.
        mediaPlayer.setOnCompletionListener { mp ->
            releasePlayer(mp)
        }
        try {
            mediaPlayer.prepare()
            mediaPlayer.start()
            // A player is tracked only after start succeeds; if prepare or start throws, it is
            // released without ever being added.
            activePlayers.add(mediaPlayer)
        } catch (ex: Exception) {
            Logger.logThrowable(ex)
            mediaPlayer.release()
        }
    }

    @UiThread
    fun muteStream(context: Context): VolumeResult {
        val audioManager = ContextCompat.getSystemService(context.applicationContext, AudioManager::class.java)!!
        if (audioManager.isVolumeFixed) return VolumeResult.FAILED_UNABLE_TO_MODIFY_VOLUME_VALUE
        val curVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING)
        // A ring volume of 0 or a muted stream counts as already silent, and in that case
        // savedVolume is left as it was.
        if (curVolume == 0 || audioManager.isStreamMute(AudioManager.STREAM_RING)) {
            return VolumeResult.ALREADY_IN_REQUESTED_STATE
        }
        try {
            // A SecurityException from the system is reported as unable to modify, and nothing is
            // saved.
            audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0)
        } catch (se: SecurityException) {
            return VolumeResult.FAILED_UNABLE_TO_MODIFY_VOLUME_VALUE
        }
        // The volume is saved only after the change succeeds; for example, muting from ring volume
        // 5 stores 5 for the restore.
        savedVolume = curVolume
        return VolumeResult.SUCCESS
    }

    fun restoreStreamVolume(context: Context): VolumeResult {
        val audioManager = ContextCompat.getSystemService(context.applicationContext, AudioManager::class.java)!!
        if (audioManager.isVolumeFixed) return VolumeResult.FAILED_UNABLE_TO_MODIFY_VOLUME_VALUE
        val volume = audioManager.getStreamVolume(AudioManager.STREAM_RING)
        // A non-zero volume means the ringer is already audible, so the saved value is cleared and
        // can never be applied later.
        if (volume > 0) {
            savedVolume = Int.MIN_VALUE
            return VolumeResult.ALREADY_IN_REQUESTED_STATE
        }
        if (savedVolume == Int.MIN_VALUE) return VolumeResult.FAILED_NO_SAVED_VOLUME
        // The volume is restored once: with savedVolume 5 and the current volume 0, the ring
        // volume goes to 5 and the sentinel is reset. A further restore at volume 0 then returns
        // FAILED_NO_SAVED_VOLUME.
        audioManager.setStreamVolume(AudioManager.STREAM_RING, savedVolume, 0)
        savedVolume = Int.MIN_VALUE
        return VolumeResult.SUCCESS
    }

    /**
     * These are the outcomes of muteStream and restoreStreamVolume; only SUCCESS means the ring
     * volume was actually changed.
     */
    enum class VolumeResult {
        SUCCESS,
        ALREADY_IN_REQUESTED_STATE,
        FAILED_NO_SAVED_VOLUME,
        FAILED_UNABLE_TO_MODIFY_VOLUME_VALUE
    }
}
