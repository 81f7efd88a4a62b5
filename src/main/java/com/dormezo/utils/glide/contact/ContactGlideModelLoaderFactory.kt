/*
 * Supplies Glide with a new ContactGlideModelLoader on each build call, and every loader shares
 * the context given here.
 */
package com.dormezo.utils.glide.contact

import android.content.Context
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.dormezo.utils.glide.ContactGlideModel
import java.io.InputStream

/**
 * Factory for [ContactGlideModelLoader].
 */
class ContactGlideModelLoaderFactory(
    private val context: Context
) : ModelLoaderFactory<ContactGlideModel, InputStream> {

    /**
     * The multi-model factory is ignored, so the loader does not delegate to other registered
     * loaders.
     */
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<ContactGlideModel, InputStream> {
        return ContactGlideModelLoader(context)
    }

    override fun teardown() {
        // no-op
    }
}
