package com.dormezo.caller_id.full_screen_caller_id

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import java.io.File

/**
 * Loads a video file into the player and prepares it; playback starts once playWhenReady is set.
 */
fun SimpleExoPlayer.prepareToPlayVideoFromFile(context: Context, file: File) {
    setMediaItem(MediaItem.fromUri(Uri.fromFile(file)))
    prepare()
}

/**
 * Loads a video bundled under the app's assets, e.g. "videos/intro.mp4", and prepares it.
 */
fun SimpleExoPlayer.prepareToPlayVideoFromAssets(context: Context, assetPath: String) {
    setMediaItem(MediaItem.fromUri(Uri.parse("asset:///$assetPath")))
    prepare()
}

/**
 * Plays the player's sound on the ringtone stream (AudioManager.STREAM_RING) or the media stream,
 * changing the player's audio attributes only when they differ.
 */
fun setAudioStreamTypeIfNeeded(player: SimpleExoPlayer, streamType: Int) {
    val usage = if (streamType == AudioManager.STREAM_RING) C.USAGE_NOTIFICATION_RINGTONE else C.USAGE_MEDIA
    if (player.audioAttributes.usage == usage) return
    val contentType = if (streamType == AudioManager.STREAM_RING) C.AUDIO_CONTENT_TYPE_SONIFICATION else C.AUDIO_CONTENT_TYPE_MOVIE
    player.setAudioAttributes(
        AudioAttributes.Builder().setUsage(usage).setContentType(contentType).build(),
        false
    )
}
