/*
 * Helpers around ExoPlayer: a readable name for a player state, and a blocking copy of a URL into
 * a file through a cache-backed data source. getCachedData builds its HTTP source with the user
 * agent from getUserAgent. It reads through the cache in 4096-byte chunks, reports progress before
 * each read and closes both ends in finally.
 */
package com.dormezo.caller_id.full_screen_caller_id

import android.content.Context
import android.net.Uri

import androidx.annotation.WorkerThread

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSink
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.util.Util

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlin.jvm.JvmStatic

object ExoPlayerEx {
    @JvmStatic
    fun convertPlaybackStateToString(playbackState: Int?): String {
        // Null or any value other than the four Player states gives "unknown".
        return when (playbackState) {
            Player.STATE_IDLE -> "STATE_IDLE"
            Player.STATE_BUFFERING -> "STATE_BUFFERING"
            Player.STATE_READY -> "STATE_READY"
            Player.STATE_ENDED -> "STATE_ENDED"
            else -> "unknown"
        }
    }

    fun interface DownloadListener {
        fun onProgess(bytesSoFar: Long, bytesTotal: Long?)
    }

    @WorkerThread
    @JvmStatic
    @Throws(IOException::class)
    fun getCachedData(context: Context, myCache: Cache, url: String, outputFile: File, listener: DownloadListener? = null): Boolean {
        val dataSourceFactory: HttpDataSource.Factory = DefaultHttpDataSource.Factory().setUserAgent(getUserAgent(context))

        // Reads come from myCache where data is present; otherwise they are fetched over HTTP and
        // written into the cache in fragments of at most 8192 bytes. It uses no flags and no event
        // listener.
        val cachedDataSourceFactory = CacheDataSource(
            myCache, dataSourceFactory.createDataSource(), FileDataSource(),
            CacheDataSink(myCache, 8192L), 0, null
        )

        val outputStream = FileOutputStream(outputFile)

        try {
            val bytesTotal = cachedDataSourceFactory.open(DataSpec(Uri.parse(url)))
            // open returns C.LENGTH_UNSET when the length is not known, and the listener then gets
            // a null total.
            val unknownBytesTotal = bytesTotal == C.LENGTH_UNSET.toLong()
            var bytesSoFar = 0L
            val buf = ByteArray(4096)

            while (true) {
                run {
                    // This runs before every read, so the first call reports 0 and the last
                    // reports the full count. For a 10000-byte body with full reads, the listener
                    // sees 0, 4096, 8192 and 10000.
                    listener?.onProgess(
                        bytesSoFar = bytesSoFar,
                        bytesTotal = if (unknownBytesTotal)
                            null
                        else
                            bytesTotal
                    )
                }
                val bytesRead = cachedDataSourceFactory.read(buf, 0, buf.size)
                if (bytesRead == C.RESULT_END_OF_INPUT) {
                    break
                }
                bytesSoFar+=bytesRead
                outputStream.write(buf, 0, bytesRead)
            }
            return true
        } catch (ex: Exception) {
            // Any failure while opening or reading gives false, and outputFile keeps whatever was
            // written up to that point.
            return false
        } finally {
            outputStream.flush()
            outputStream.close()
            cachedDataSourceFactory.close()
        }
    }

    @JvmStatic
    fun getUserAgent(context: Context): String {
        val packageManager = context.packageManager
        val info = packageManager.getPackageInfo(context.packageName, 0)
        return Util.getUserAgent(
            context, info.applicationInfo.loadLabel(packageManager).toString()
        )
    }
}
