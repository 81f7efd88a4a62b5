package com.dormezo.caller_id.full_screen_caller_id

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem

/**
 * Loads the video at [assetPath] in the app's assets and prepares it; playback starts when
 * playWhenReady is set.
 */
@Suppress("UNUSED_PARAMETER")
fun ExoPlayer.prepareToPlayVideoFromAssets(context: Context, assetPath: String) {
    setMediaItem(MediaItem.fromUri("asset:///$assetPath"))
    prepare()
}
