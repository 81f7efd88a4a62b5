/*
 * Drives a looping video player that renders into the binding's texture view and ties its sound to
 * the ringtone through the shared StateManager. setupPlayer must run before playVideo, because
 * playVideo and every listener helper act through the nullable player and do nothing without it.
 * The listeners record which file was buffering and reveal the texture view only once that same
 * file is ready. A one-shot listener moves the volume mode from a ringtone-playing mode to its
 * ringtone-muted counterpart after the first loop. releasePlayer tears the player down so a later
 * setupPlayer builds a fresh instance.
 */
package com.dormezo.caller_id.full_screen_caller_id

import android.app.NotificationManager
import android.content.Context
import android.graphics.Matrix
import android.media.AudioManager
import android.view.TextureView
import android.view.View

import androidx.core.content.ContextCompat

import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.video.VideoSize
import com.dormezo.caller_id.full_screen_caller_id.repository.entites.ResourceType
import com.dormezo.syncmeapp.R

import java.io.File
import java.util.concurrent.atomic.AtomicReference

import unnamed.FullScreenCallBackgroundBinding
import unnamed.NotificationChannelSetup
import unnamed.SettingsStore

internal class PlayerManager(
    private val context: Context,
    private val binding: FullScreenCallBackgroundBinding,
    private val stateManager: StateManager,
) {
    private var player: SimpleExoPlayer? = null
    /**
     * Holds currentFilePath as seen when the player last entered buffering. The ready and
     * first-frame callbacks compare it with the current path, so a late event from a previous file
     * does not reveal the video for a newer one.
     */
    private val videoFilePathBeforePlaying = AtomicReference<String>()

    /**
     * Resumes playback when the root view's window gains focus and pauses it when focus is lost.
     * With no player yet, the callback does nothing.
     */
    fun setupWindowFocusListener() {
        binding.root.viewTreeObserver.addOnWindowFocusChangeListener { hasFocus ->
            player?.playWhenReady = hasFocus
        }
    }

    fun setupPlayer(isPreview: Boolean, loadingListener: IDuringCallBackgroundView.LoadingListener?) {
        // If a player already exists it is only resumed, so the listeners below are never attached
        // twice to one instance.
        this.player?.run {
            playWhenReady = true
            return
        }

        this.player = SimpleExoPlayer.Builder(context).build().apply {
            setVideoTextureView(binding.textureView)
            // Outside preview the video starts silent, and setupVolumeControl may then raise it
            // through the volume mode.
            if (!isPreview) {
                volume = 0f
            }
            // Looping makes each wrap-around a position discontinuity, which the first-loop
            // listener relies on.
            repeatMode = Player.REPEAT_MODE_ALL
        }

        // These run after the builder so that player is non-null when each helper adds its
        // listener.
        setupVolumeControl()
        setupVideoSizeListener()
        setupPlaybackStateListener(loadingListener)
        setupErrorListener(loadingListener)
    }

    private fun setupVolumeControl() {
        // Sound handling applies only when ringtone volume handling is on and clip audio is
        // allowed. Otherwise the volume mode is left untouched.
        if (!stateManager.handleRingtoneVolume || !FullScreenCallerIdConstants.isAllowedToUseAudioInVideoClips()) return

        val notificationManager = NotificationChannelSetup.notificationManagerFor(context)
        val audioManager = ContextCompat.getSystemService(context.applicationContext, AudioManager::class.java)!!
        // Muting and unmuting is attempted only in normal ringer mode, with the interruption
        // filter letting everything through, an adjustable volume, and the clip-sound setting on.
        // The result is stored so resetState knows whether to reset the mode.
        val needMuteAndUnMute = audioManager.ringerMode == AudioManager.RINGER_MODE_NORMAL &&
                notificationManager.currentInterruptionFilter == NotificationManager.INTERRUPTION_FILTER_ALL &&
                !audioManager.isVolumeFixed &&
                SettingsStore.isCallerIdClipSoundEnabled
        stateManager.setNeedMuteAndUnMute(needMuteAndUnMute)

        if (!needMuteAndUnMute) return

        // Volumes are captured before any mode change so restoreOriginalVolume can put the music
        // stream back. The ring value is a percentage that is later used as the player's volume.
        stateManager.setOriginalVolumes(
            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
            FullScreenCallerIdUtils.getAudioVolumePercentage(context, AudioManager.STREAM_RING)
        )

        // With the OS ringtone off, the clip goes straight to playing on its own. Otherwise it
        // plays on the ring stream alongside the ringtone for the first loop, and the listener
        // then moves it to a ringtone-muted mode.
        if (!stateManager.osRingtoneEnabled) {
            stateManager.updatePlayerVolumeMode(IDuringCallBackgroundView.PlayerVolumeMode.UNMUTED_WHILE_RINGTONE_IS_MUTED, player)
        } else {
            player?.let { setAudioStreamTypeIfNeeded(it, AudioManager.STREAM_RING) }
            setupFirstLoopListener()
            stateManager.updatePlayerVolumeMode(IDuringCallBackgroundView.PlayerVolumeMode.UNMUTED_WHILE_RINGTONE_IS_PLAYING, player)
        }
    }

    // After the first loop, switch to the matching ringtone-muted mode.
    private fun setupFirstLoopListener() {
        player?.addListener(object : Player.Listener {
            override fun onPositionDiscontinuity(reason: Int) {
                // Removing itself first limits this to one switch, even though later loops raise
                // the same callback.
                this@PlayerManager.player?.removeListener(this)
                // The current muted or unmuted choice is kept, so a toggle made during the first
                // loop carries over.
                when (stateManager.playerVolumeModeLiveData.value) {
                    IDuringCallBackgroundView.PlayerVolumeMode.MUTED_WHILE_RINGTONE_IS_PLAYING ->
                        stateManager.updatePlayerVolumeMode(
                            IDuringCallBackgroundView.PlayerVolumeMode.MUTED_WHILE_RINGTONE_IS_MUTED,
                            this@PlayerManager.player
                        )
                    IDuringCallBackgroundView.PlayerVolumeMode.UNMUTED_WHILE_RINGTONE_IS_PLAYING ->
                        stateManager.updatePlayerVolumeMode(
                            IDuringCallBackgroundView.PlayerVolumeMode.UNMUTED_WHILE_RINGTONE_IS_MUTED,
                            this@PlayerManager.player
                        )
                    else -> Unit
                }
            }
        })
    }

    private fun setupVideoSizeListener() {
        player?.addListener(object : Player.Listener {
            override fun onVideoSizeChanged(videoSize: VideoSize) {
                // Recomputes the crop whenever the decoded size is reported. A null matrix from
                // prepareMatrix resets the view to its default transform.
                binding.textureView.setTransform(
                    prepareMatrix(
                        binding.textureView,
                        videoSize.width.toFloat(),
                        videoSize.height.toFloat(),
                        stateManager.enableTopCropForVideo
                    )
                )
            }

            override fun onRenderedFirstFrame() {
                // Swaps in the texture view only if the frame belongs to the file that was
                // buffering.
                if (videoFilePathBeforePlaying.get() == stateManager.currentFilePath) {
                    stateManager.setCurrentVisibleView(R.id.textureView)
                }
            }
        })
    }

    private fun setupPlaybackStateListener(loadingListener: IDuringCallBackgroundView.LoadingListener?) {
        player?.addListener(object : Player.Listener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when (playbackState) {
                    Player.STATE_BUFFERING -> {
                        videoFilePathBeforePlaying.set(stateManager.currentFilePath)
                        loadingListener?.onStartedLoading()
                    }
                    Player.STATE_READY -> {
                        // Success is reported only for the file that was buffering and only while
                        // playback is wanted, so a paused ready state reports nothing.
                        if (videoFilePathBeforePlaying.get() == stateManager.currentFilePath && playWhenReady) {
                            loadingListener?.onSuccess(ResourceType.VIDEO)
                            binding.textureView.visibility = View.VISIBLE
                        }
                    }
                    else -> Unit
                }
            }
        })
    }

    private fun setupErrorListener(loadingListener: IDuringCallBackgroundView.LoadingListener?) {
        player?.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                loadingListener?.onError()
            }
        })
    }

    fun playVideo(file: File) {
        player?.let {
            it.prepareToPlayVideoFromFile(context, file)
            it.playWhenReady = true
        }
    }

    fun pausePlayer() {
        player?.playWhenReady = false
    }

    fun releasePlayer() {
        player?.run {
            playWhenReady = false
            // The texture view is detached before release. Nulling the field afterwards lets
            // setupPlayer build a new player.
            setVideoTextureView(null)
            release()
        }
        player = null
    }

    /**
     * Returns null for a gone or zero-size view. Otherwise it undoes the texture view's stretch
     * and scales uniformly about a pivot that places the overflow according to the focal point.
     */
    private fun prepareMatrix(view: View, videoWidth: Float, videoHeight: Float, enableTopCrop: Boolean): Matrix? {
        if (view.visibility == View.GONE) return null

        val viewHeight = (view.height - view.paddingTop - view.paddingBottom).toFloat()
        val viewWidth = (view.width - view.paddingLeft - view.paddingRight).toFloat()
        if (viewWidth <= 0 || viewHeight <= 0) return null

        val matrix = Matrix()
        if (view is TextureView) {
            // TextureView stretches video to its own size, so this first restores the video's own
            // pixel proportions before the uniform scale.
            matrix.setScale(videoWidth / viewWidth, videoHeight / viewHeight)
        }

        val focalPoint = if (enableTopCrop) DuringCallBackgroundView.FOCAL_POINT else DuringCallBackgroundView.CENTER_CROP_FOCAL_POINT
        val (scale, xOffset, yOffset) = when {
            // If the video, scaled to the view's height, is at least as wide as the view, then
            // height fits and width overflows. Otherwise width fits and height overflows.
            videoWidth * (viewHeight / videoHeight) >= viewWidth -> {
                val scale = viewHeight / videoHeight
                // A pivot p leaves the left edge at p(1 - scale), which equals minus the overflow
                // times focal x. Example: view 1080x1920 and video 1920x1080 give scale 1.778,
                // content 3413 wide and overflow 2333. With focal x 0.5 the edge lands at -1167,
                // which centers it. A scale of 1 has no overflow and would divide by zero, hence
                // 0.
                val xOffset = if (scale == 1f) 0f else -(videoWidth * scale - viewWidth) * focalPoint.x / (1 - scale)
                Triple(scale, xOffset, 0f)
            }
            else -> {
                val scale = viewWidth / videoWidth
                val yOffset = if (scale == 1f) 0f else -(videoHeight * scale - viewHeight) * focalPoint.y / (1 - scale)
                Triple(scale, 0f, yOffset)
            }
        }

        matrix.postScale(scale, scale, xOffset, yOffset)
        return matrix
    }
}
