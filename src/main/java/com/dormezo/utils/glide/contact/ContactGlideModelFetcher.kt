/*
 * Loads a contact photo as an InputStream for Glide, trying the model's contact key, then each of
 * its URLs, then the same steps on its fallback model, and stopping at the first source that
 * yields a stream. tryLoadFromModel stores the winning stream through assignStream. loadData
 * passes that stored stream to the callback, and cleanup later closes and clears it under the same
 * lock. When nothing succeeds, loadData delivers null or reports a failure, depending on the
 * primary model's key and URLs.
 */
package com.dormezo.utils.glide.contact

import android.content.Context
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.request.target.Target
import com.dormezo.utils.Debug
import com.dormezo.utils.glide.ContactGlideModel
import com.dormezo.utils.glide.ContactPhotoLoadHelper
import com.dormezo.utils.glide.hasNoKey
import com.dormezo.utils.glide.hasNoUrls
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import kotlin.math.max

/**
 * Performs actual data loading from a [ContactGlideModel].
 *
 * This fetcher delegates to [ContactPhotoLoadHelper] for the actual I/O work:
 * - Remote URLs → [ContactPhotoLoadHelper.loadFromRemoteUrl]
 * - Other URIs / file paths → [ContactPhotoLoadHelper.loadFromUriOrFile]
 * - Contact keys → [ContactPhotoLoadHelper.loadFromLookupKey]
 */
class ContactGlideModelFetcher(
    private val context: Context,
    private val model: ContactGlideModel,
    private val width: Int,
    private val height: Int
) : DataFetcher<InputStream> {

    /**
     * Written under the object lock by assignStream and cleanup, and read by loadData when it
     * hands data to the callback.
     */
    @Volatile
    private var stream: InputStream? = null

    /**
     * Stays LOCAL unless an http(s) URL load succeeds, so REMOTE means the delivered stream came
     * from the network.
     */
    @Volatile
    private var dataSource: DataSource = DataSource.LOCAL

    /**
     * Computed once at construction and passed only to the lookup-key load; it is -1 when Glide
     * gave no usable size.
     */
    private val requestedMaxEdgePx: Int = decodeMaxEdgePx(width, height)

    private fun decodeMaxEdgePx(width: Int, height: Int): Int {
        // Example: 200x120 gives 200, while a zero, negative or SIZE_ORIGINAL dimension on either
        // side gives -1.
        if (width <= 0 || height <= 0 || width == Target.SIZE_ORIGINAL || height == Target.SIZE_ORIGINAL) {
            return -1
        }
        return max(width, height)
    }

    /**
     * Try to load data from a single [ContactGlideModel].
     *
     * @return the [LoadResult] of the attempt
     */
    @Throws(FileNotFoundException::class)
    private fun tryLoadFromModel(model: ContactGlideModel): LoadResult {
        // 1. Contact lookup key first (blank keys are skipped)
        model.contactKey?.takeUnless { it.isBlank() }?.let { contactKey ->
            ContactPhotoLoadHelper.loadFromLookupKey(
                context = context,
                lookupKey = contactKey,
                requestedMaxEdgePx = requestedMaxEdgePx
            )?.let { inputStream ->
                assignStream(inputStream)
                return LoadResult(isSuccess = true, hasLocalContactUrl = true)
            }
        }

        // 2. Explicit photo URIs / files
        for (originalUrl in model.urls) {
            if (originalUrl.isBlank()) continue

            if (originalUrl.startsWith("http://") || originalUrl.startsWith("https://")) {
                try {
                    assignStream(ContactPhotoLoadHelper.loadFromRemoteUrl(originalUrl))
                    // Set only after the stream was stored, so a remote load that throws leaves
                    // the source LOCAL.
                    dataSource = DataSource.REMOTE
                    return LoadResult(isSuccess = true)
                } catch (e: Exception) {
                    // Any remote error is logged and swallowed, so the loop moves on to the next
                    // URL.
                    Debug.Log.w(TAG, "Remote load failed: $originalUrl", e)
                }
            } else {
                // Local URI or file path
                val inputStream = ContactPhotoLoadHelper.loadFromUriOrFile(context, originalUrl)
                // A null result means this URI or file gave nothing, and the loop continues with
                // the next URL.
                if (inputStream != null) {
                    assignStream(inputStream)
                    return LoadResult(isSuccess = true, hasLocalContactUrl = true)
                }
            }
        }

        return LoadResult(isSuccess = false)
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        try {
            // Try primary model
            var result = tryLoadFromModel(model)
            if (result.isSuccess) {
                callback.onDataReady(stream)
                return
            }

            // Try fallback model
            model.fallback?.let { fallback ->
                result = tryLoadFromModel(fallback)
                // tryLoadFromModel never reads a fallback's own fallback, so only one level of
                // fallback is tried.
                if (result.isSuccess) {
                    callback.onDataReady(stream)
                    return
                }
            }

            // Nothing to load at all: deliver no data instead of failing.
            // Otherwise report a failure so the load is not cached as a permanent miss.
            if (model.hasNoKey && model.hasNoUrls) {
                // Only the primary model's key and URLs are checked here; the fallback's sources
                // do not change which branch runs.
                callback.onDataReady(null)
            } else if (!model.hasNoKey && model.hasNoUrls && result.hasLocalContactUrl) {
                callback.onDataReady(null)
            } else {
                Debug.Log.w(TAG, "ContactGlideModelFetcher: all sources failed, retrying")
                callback.onLoadFailed(IOException("No valid photo source found"))
            }
        } catch (e: Exception) {
            // Exceptions from either attempt, including FileNotFoundException, end up here and are
            // reported as a load failure.
            Debug.Log.e(TAG, "Fetcher loadData() crashed", e)
            callback.onLoadFailed(e)
        }
    }

    override fun cleanup() {
        synchronized(this@ContactGlideModelFetcher) {
            try {
                // Close errors are ignored, and clearing the field afterward makes a second
                // cleanup call do nothing.
                stream?.close()
            } catch (e: Exception) {
                // Ignore close errors
            }
            stream = null
        }
    }

    /**
     * Does nothing, so a started load runs to the end even if Glide cancels the request.
     */
    override fun cancel() {
        // no-op
    }

    override fun getDataClass(): Class<InputStream> = InputStream::class.java

    override fun getDataSource(): DataSource = dataSource

    private fun assignStream(newStream: InputStream?) {
        synchronized(this@ContactGlideModelFetcher) {
            stream = newStream
        }
    }

    /**
     * hasLocalContactUrl is true only for a key or local URI/file success; remote successes and
     * failures leave it false.
     */
    data class LoadResult(
        val isSuccess: Boolean,
        val hasLocalContactUrl: Boolean = false
    )

    companion object {
        private const val TAG = "Glide"
    }
}
