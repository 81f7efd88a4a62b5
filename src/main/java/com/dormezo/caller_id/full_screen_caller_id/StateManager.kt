/*
 * Keeps the state shared with PlayerManager: the current file and visible view, the captured
 * volumes, and the player's volume mode. Every mode change goes through setPlayerVolumeMode, which
 * stores the mode and posts it to playerVolumeModeLiveData. updatePlayerVolumeMode also applies
 * the new mode's audio changes to the player and the system streams. Original volumes should be
 * set before a ringtone-muted mode is entered, so restoreOriginalVolume has a level to return to.
 */
package com.dormezo.caller_id.full_screen_caller_id

import android.content.Context
import android.media.AudioManager
import android.view.View

import androidx.annotation.IdRes
import androidx.lifecycle.MutableLiveData

import com.google.android.exoplayer2.SimpleExoPlayer
import com.dormezo.syncmeapp.R

import unnamed.FullScreenCallBackgroundBinding

internal class StateManager(
    private val context: Context,
    private val binding: FullScreenCallBackgroundBinding,
    private val audioManager: AudioManager,
) {
    var loadingListener: IDuringCallBackgroundView.LoadingListener? = null

    var isPreview: Boolean = false

    var currentFilePath: String? = null

    var originalMediaVolume: Int? = null
        private set

    /**
     * The default of 1f gives full player volume in UNMUTED_WHILE_RINGTONE_IS_MUTED when no
     * ringtone level was captured.
     */
    var originalRingtoneVolume: Float = 1f
        private set

    /**
     * The background image is the view shown at start, and setCurrentVisibleView hides whichever
     * id is stored here.
     */
    private var currentVisibleViewId: Int = R.id.backgroundImageView

    private var playerVolumeMode: IDuringCallBackgroundView.PlayerVolumeMode = IDuringCallBackgroundView.PlayerVolumeMode.UNAVAILABLE_OR_NOT_NEEDED

    val playerVolumeModeLiveData = MutableLiveData<IDuringCallBackgroundView.PlayerVolumeMode>()

    private var needMuteAndUnMuteOfRinger = false
    var osRingtoneEnabled = true
    var handleRingtoneVolume = false
    var enableTopCropForVideo = false

    fun setNeedMuteAndUnMute(value: Boolean) {
        needMuteAndUnMuteOfRinger = value
    }

    fun setCurrentVisibleView(@IdRes viewId: Int) {
        if (currentVisibleViewId == viewId) return

        // INVISIBLE rather than GONE keeps the previous view laid out.
        binding.root.findViewById<View>(currentVisibleViewId).visibility = View.INVISIBLE
        binding.root.findViewById<View>(viewId).visibility = View.VISIBLE
        currentVisibleViewId = viewId
    }

    fun setOriginalVolumes(media: Int?, ringtone: Float) {
        originalMediaVolume = media
        originalRingtoneVolume = ringtone
    }

    /**
     * Flips only the player half of the mode and keeps the ringtone half. It updates the stored
     * mode and LiveData but makes none of updatePlayerVolumeMode's audio changes.
     * UNAVAILABLE_OR_NOT_NEEDED is left as is.
     */
    fun toggleMute() {
        when (playerVolumeMode) {
            IDuringCallBackgroundView.PlayerVolumeMode.MUTED_WHILE_RINGTONE_IS_MUTED ->
                setPlayerVolumeMode(IDuringCallBackgroundView.PlayerVolumeMode.UNMUTED_WHILE_RINGTONE_IS_MUTED)
            IDuringCallBackgroundView.PlayerVolumeMode.UNMUTED_WHILE_RINGTONE_IS_MUTED ->
                setPlayerVolumeMode(IDuringCallBackgroundView.PlayerVolumeMode.MUTED_WHILE_RINGTONE_IS_MUTED)
            IDuringCallBackgroundView.PlayerVolumeMode.MUTED_WHILE_RINGTONE_IS_PLAYING ->
                setPlayerVolumeMode(IDuringCallBackgroundView.PlayerVolumeMode.UNMUTED_WHILE_RINGTONE_IS_PLAYING)
            IDuringCallBackgroundView.PlayerVolumeMode.UNMUTED_WHILE_RINGTONE_IS_PLAYING ->
                setPlayerVolumeMode(IDuringCallBackgroundView.PlayerVolumeMode.MUTED_WHILE_RINGTONE_IS_PLAYING)
            else -> Unit
        }
    }

    fun updatePlayerVolumeMode(mode: IDuringCallBackgroundView.PlayerVolumeMode, player: SimpleExoPlayer?) {
        if (playerVolumeMode == mode) return
        // With no player the method returns before recording the mode, so a later call with a
        // player still sees the old mode.
        player ?: return

        // The old mode is kept so configureMutedRingtoneMode can tell a first entry into the
        // ringtone-muted pair from a switch inside it.
        val previousMode = playerVolumeMode
        setPlayerVolumeMode(mode)

        when (mode) {

            IDuringCallBackgroundView.PlayerVolumeMode.MUTED_WHILE_RINGTONE_IS_MUTED,
            IDuringCallBackgroundView.PlayerVolumeMode.UNMUTED_WHILE_RINGTONE_IS_MUTED ->
                configureMutedRingtoneMode(player, mode, previousMode)

            IDuringCallBackgroundView.PlayerVolumeMode.MUTED_WHILE_RINGTONE_IS_PLAYING -> {
                setAudioStreamTypeIfNeeded(player, AudioManager.STREAM_RING)
                FullScreenCallerIdUtils.setRingtoneStreamMute(context, true)
            }

            IDuringCallBackgroundView.PlayerVolumeMode.UNMUTED_WHILE_RINGTONE_IS_PLAYING -> {
                setAudioStreamTypeIfNeeded(player, AudioManager.STREAM_RING)
                player.volume = 1f
                FullScreenCallerIdUtils.setRingtoneStreamMute(context, false)
            }

            IDuringCallBackgroundView.PlayerVolumeMode.UNAVAILABLE_OR_NOT_NEEDED ->
                restoreOriginalVolume()
        }
    }

    private fun configureMutedRingtoneMode(player: SimpleExoPlayer, mode: IDuringCallBackgroundView.PlayerVolumeMode, previousMode: IDuringCallBackgroundView.PlayerVolumeMode) {
        setAudioStreamTypeIfNeeded(player, AudioManager.STREAM_MUSIC)
        player.volume = if (mode == IDuringCallBackgroundView.PlayerVolumeMode.MUTED_WHILE_RINGTONE_IS_MUTED) 0f else originalRingtoneVolume

        // This runs only on entry from outside the pair. The music stream is raised to its maximum
        // unless the captured level already equals it, and the ring stream is muted. Example: a
        // captured 7 of max 15 sets 15 here, and restoreOriginalVolume later sets 7 again. A flag
        // of 0 shows no volume UI.
        if (previousMode !in setOf(IDuringCallBackgroundView.PlayerVolumeMode.MUTED_WHILE_RINGTONE_IS_MUTED, IDuringCallBackgroundView.PlayerVolumeMode.UNMUTED_WHILE_RINGTONE_IS_MUTED)) {
            val maxMediaVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            if (originalMediaVolume == null || originalMediaVolume != maxMediaVolume) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxMediaVolume, 0)
            }
            FullScreenCallerIdUtils.setRingtoneStreamMute(context, true)
        }
    }

    private fun setPlayerVolumeMode(value: IDuringCallBackgroundView.PlayerVolumeMode) {
        if (playerVolumeMode == value) return
        playerVolumeMode = value
        playerVolumeModeLiveData.postValue(value)
    }

    private fun restoreOriginalVolume() {
        FullScreenCallerIdUtils.setRingtoneStreamMute(context, false)
        originalMediaVolume?.let {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, it, 0)
            // Cleared so each captured level is restored at most once.
            originalMediaVolume = null
        }
    }

    fun resetState() {
        currentFilePath = null
        // The mode is reset only if setupVolumeControl found muting was needed. This path sets the
        // mode directly and does not call restoreOriginalVolume.
        if (needMuteAndUnMuteOfRinger) {
            needMuteAndUnMuteOfRinger = false
            setPlayerVolumeMode(IDuringCallBackgroundView.PlayerVolumeMode.UNAVAILABLE_OR_NOT_NEEDED)
        }
    }
}
