package com.dormezo.caller_id.full_screen_caller_id

import android.content.Context
import android.net.Uri
import androidx.annotation.RawRes
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource

/**
 * Loads a video bundled as a raw resource into the player: [playCount] times in a row, or over and
 * over when no count is given.
 */
fun ExoPlayer.playRawVideo(context: Context, @RawRes rawResId: Int, playCount: Int? = null) {
    val item = MediaItem.fromUri(RawResourceDataSource.buildRawResourceUri(rawResId))
    if (playCount == null) {
        repeatMode = Player.REPEAT_MODE_ONE
        setMediaItem(item)
    } else {
        repeatMode = Player.REPEAT_MODE_OFF
        setMediaItems(List(playCount) { item })
    }
    prepare()
}

/** Loads a video file or stream into the player; with a [cache], what is read is kept in it. */
fun playVideoFromUri(player: ExoPlayer, context: Context, uri: Uri, cache: Cache? = null) {
    val upstream = DefaultDataSource.Factory(context)
    val dataSourceFactory = if (cache == null) upstream else CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(upstream)
    player.setMediaSource(ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri)))
    player.prepare()
}
