/*
 * Sets up the app's Glide instance. It limits Glide's log output to errors and appends a loader
 * factory, so ContactGlideModel requests resolve to InputStreams. Appending places this loader
 * after any already registered for that model type.
 */
package com.dormezo.utils.glide

import android.content.Context
import android.util.Log

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.dormezo.utils.glide.contact.ContactGlideModelLoaderFactory

import java.io.InputStream
import com.bumptech.glide.Registry
import com.bumptech.glide.module.AppGlideModule


@GlideModule
class ContactsGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setLogLevel(Log.ERROR)
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.append(ContactGlideModel::class.java, InputStream::class.java, ContactGlideModelLoaderFactory(context))
    }
}
