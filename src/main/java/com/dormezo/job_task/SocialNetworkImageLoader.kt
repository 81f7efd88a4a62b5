/*
 * Prefetches image URLs into Glide's disk cache and reads cached images back as files. loadImages
 * walks a list of ImageInfo entries and calls warmImageCache for each, which downloads only the
 * source data on the IO dispatcher and skips the memory cache. getCachedImageFile and
 * getCachedImageFileSync query that same DATA disk cache without touching the network. A cache
 * miss or an empty file gives null.
 */
package com.dormezo.job_task

import android.content.Context

import com.bumptech.glide.Glide
import com.dormezo.sync.sync_model.DataSource
import com.dormezo.syncmeapp.App

import java.io.File

import com.bumptech.glide.load.engine.DiskCacheStrategy
import unnamed.DispatcherProvider
import unnamed.Errors
import unnamed.LogTag
import unnamed.Logger
import kotlinx.coroutines.withContext

object SocialNetworkImageLoader {
    /**
     * Describes one image to prefetch. Only imageUrl drives the download, and dataSource appears
     * in log lines.
     */
    data class ImageInfo(
        val imageUrl: String,
        val dataSource: DataSource,
        val friendId: String?
    )

    private suspend fun warmImageCache(context: Context, url: String): File {
        return withContext(DispatcherProvider.io()) {
            val isValidUrl = !url.isBlank() && (url.startsWith("http://") || url.startsWith("https://"))
            if (isValidUrl) {
                Logger.i(LogTag.AVATAR_UPLOAD, { "Warm Glide cache for url = $url" })
                return@withContext Glide.with(context)
                    .downloadOnly()
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .skipMemoryCache(true)
                    .submit()
                    .get()
            }
            // Only http(s) URLs can be downloaded into the cache
            Errors.fail("Invalid URL: ", url)
        }
    }

    /**
     * Suspending wrapper that moves the blocking cache lookup off the caller's thread.
     */
    suspend fun getCachedImageFile(imageUrl: String): File? {
        return withContext(DispatcherProvider.io()) {
            getCachedImageFileSync(imageUrl)
        }
    }

    private fun cacheErrorMessage(url: String, exception: Exception): String =
        "No Glide cache for url = $url: ${exception.message}"

    /**
     * Blocks the calling thread. It uses the same DATA strategy as warmImageCache, so entries
     * warmed there can be found. onlyRetrieveFromCache makes a miss fail instead of downloading.
     */
    fun getCachedImageFileSync(imageUrl: String): File? {
        return try {
            val context = App.getInstance()
            Glide.with(context)
                .downloadOnly()
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .onlyRetrieveFromCache(true)
                .submit()
                .get()
                .takeIf { it.exists() && it.length() > 0 }
        } catch (e: Exception) {
            // Any exception, including a cache miss, is logged and turned into null.
            Logger.i(LogTag.AVATAR_UPLOAD, { cacheErrorMessage(imageUrl, e) })
            null
        }
    }

    /**
     * Images are handled one after another. Blank URLs are skipped, and a failure on one image is
     * logged so the remaining images are still tried.
     */
    suspend fun loadImages(images: List<ImageInfo>) {
        val context = App.getInstance()

        images.forEach { imageInfo ->
            if (imageInfo.imageUrl.isBlank()) return@forEach

            try {
                val file = warmImageCache(context, imageInfo.imageUrl)
                Logger.i(LogTag.AVATAR_UPLOAD, { "${imageInfo.dataSource}: Glide cache warmed = ${file.exists()}, path = ${file.path}, url = ${imageInfo.imageUrl}" })
            } catch (e: Exception) {
                Logger.logException(LogTag.AVATAR_UPLOAD, { "${imageInfo.dataSource}: Error downloading image ${imageInfo.imageUrl}: ${e.message}" }, e)
            }
        }
    }
}
