package com.dormezo.utils.glide.contact

import android.content.Context
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import com.dormezo.utils.glide.ContactGlideModel
import java.io.InputStream

/**
 * Glide [ModelLoader] for [ContactGlideModel].
 *
 * Returns a [ContactGlideModelFetcher] that handles all the I/O
 * (HTTP remote, URI, contact key resolution).
 *
 * Cache invalidation is driven by [buildKey], which includes the model's cache
 * version, so any image change produces a different [ObjectKey], invalidating
 * both memory and disk cache entries.
 */
class ContactGlideModelLoader(
    private val context: Context
) : ModelLoader<ContactGlideModel, InputStream> {

    /**
     * Every ContactGlideModel is accepted; no model is passed on to another loader.
     */
    override fun handles(model: ContactGlideModel): Boolean = true

    /**
     * Any change in contact key, cache version, URL list or fallback gives a new key. A null key
     * and an empty key produce the same text. Example: key "abc", version 3, urls [u1, u2], no
     * fallback gives "ContactGlideUrlModel:v2:abc:3:u1,u2:". Changing the "v2" prefix stops all
     * earlier cache entries from matching.
     */
    private fun buildKey(model: ContactGlideModel): String {
        return buildString {
            append("ContactGlideUrlModel:v2:")
            append(model.contactKey ?: "")
            append(":")
            append(model.cacheVersion)
            append(":")
            append(model.urls.joinToString(","))
            append(":")

            model.fallback?.let { fb ->
                append("fallback:")
                append(fb.contactKey ?: "")
                append(":")
                append(fb.cacheVersion)
                append(":")
                append(
                    fb.urls.joinToString(",")
                )
            }
        }
    }

    override fun buildLoadData(
        model: ContactGlideModel,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream>? {
        // width and height reach the fetcher but are not part of the key.
        val fetcher = ContactGlideModelFetcher(context, model, width, height)
        return ModelLoader.LoadData(ObjectKey(buildKey(model)), fetcher)
    }
}
