/*
 * Loads a contact's profile bitmap synchronously through Glide. It tries three sources in order: a
 * contacts-provider photo URI resolved from a lookup key, then a given photo URI, then a drawable
 * resource. The lookup key is resolved to a contact id, and the id to a photo URI. Two concurrent
 * maps cache these answers, one per key kind, and only non-null URIs are stored.
 * clearContactCachedImage evicts one contact's entries and queries again. The public loaders block
 * on Glide's future, hence the WorkerThread annotations.
 */
package com.dormezo.utils.images

import android.graphics.Bitmap
import android.net.Uri
import android.provider.ContactsContract
import androidx.annotation.DrawableRes
import androidx.annotation.WorkerThread
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.ice.ICEContactStateHandler
import com.dormezo.syncmeapp.App
import java.util.concurrent.ConcurrentHashMap
import me.sync.common.debug.Debug

object ContactImage {
    /**
     * Because only non-null URIs are stored, a contact without a photo is queried again on every
     * call.
     */
    private val lookupKeyToPhotoUriMap = ConcurrentHashMap<String, String>()
    private val contactIdToPhotoUriMap = ConcurrentHashMap<Long, String>()

    private fun getPhotoUriByContactId(contactId: Long): String? {
        // A cache hit returns without touching the content resolver.
        contactIdToPhotoUriMap[contactId]?.let { cached -> return cached }
        return try {
            val cursor = App.getInstance().contentResolver.query(
                ContactsContract.Contacts.CONTENT_URI,
                arrayOf(ContactsContract.Contacts.PHOTO_URI),
                "${ContactsContract.Contacts._ID} = ?",
                arrayOf(contactId.toString()),
                null
            )
            cursor?.use {
                val photoUriIndex = it.getColumnIndex(ContactsContract.Contacts.PHOTO_URI)
                if (it.moveToFirst()) {
                    val value = if (it.isNull(photoUriIndex)) null else it.getString(photoUriIndex)
                    value?.let { contactIdToPhotoUriMap[contactId] = it }
                    value
                } else null
            }
        } catch (_: Exception) {
            null
        }
    }

    private fun getPhotoUriByLookupKey(lookupKey: String): String? {
        lookupKeyToPhotoUriMap[lookupKey]?.let { cached -> return cached }
        return try {
            // The lookup URI resolves the key to a contact row. Its _ID is then passed to
            // getPhotoUriByContactId, which fills the id cache before this method fills the lookup
            // cache.
            val lookupUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey)
            val cursor = App.getInstance().contentResolver.query(
                lookupUri,
                arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY),
                null,
                null,
                null
            )
            cursor?.use {
                if (it.moveToFirst()) {
                    val idColumnIdx = it.getColumnIndexOrThrow(ContactsContract.Contacts._ID)
                    // The id is read as a string and parsed; a non-numeric value gives null and no
                    // photo.
                    val contactId = it.getString(idColumnIdx)?.toLongOrNull()
                    contactId?.let { cid -> getPhotoUriByContactId(cid) }?.also { uri ->
                        lookupKeyToPhotoUriMap[lookupKey] = uri
                    }
                } else null
            }
        } catch (_: Exception) {
            null
        }
    }

    private fun getWithGlide(
        localContactUri: String?,
        deviceContactImageUri: String?,
        contactThumbnailImageResId: Int?,
        imageWidth: Int,
        imageHeight: Int,
        forceReloadFromSource: Boolean,
        useLowMemFootprint: Boolean,
    ): Bitmap? {
        // With no source at all, Glide is never called.
        if (localContactUri == null && deviceContactImageUri == null && contactThumbnailImageResId == null) return null
        val preference =
            if (useLowMemFootprint) DecodeFormat.PREFER_RGB_565
            else DecodeFormat.PREFER_ARGB_8888
        // A forced reload bypasses both Glide's disk cache and, through skipMemoryCache, its
        // memory cache.
        val diskCacheStrategy = if (forceReloadFromSource) DiskCacheStrategy.NONE else DiskCacheStrategy.AUTOMATIC
        // This cache key changes with the current millisecond, so entries stored by earlier calls
        // are normally not matched.
        val signature = ObjectKey(System.currentTimeMillis())

        // Every attempt shares the same options; each call blocks until its decode finishes or
        // fails.
        fun load(urlOrResId: Any?): Bitmap? = loadWithGlide(
            preference,
            imageWidth,
            imageHeight,
            forceReloadFromSource,
            diskCacheStrategy,
            signature,
            urlOrResId,
        )

        // Try the sources in order: local photo, remote photo, then the thumbnail resource
        return load(localContactUri)
            ?: load(deviceContactImageUri)
            ?: contactThumbnailImageResId?.takeIf { it != 0 }?.let { load(it) }
    }

    private fun loadWithGlide(
        preference: DecodeFormat,
        imageWidth: Int,
        imageHeight: Int,
        forceReloadFromSource: Boolean,
        diskCacheStrategy: DiskCacheStrategy,
        signature: ObjectKey,
        urlOrResId: Any?,
    ): Bitmap? =
        try {
            // get() blocks the calling thread. Any failure, including an interruption, returns
            // null, so the caller moves on to the next source.
            Glide.with(App.getInstance())
                .asBitmap()
                .format(preference)
                .load(urlOrResId)
                .override(imageWidth, imageHeight)
                .skipMemoryCache(forceReloadFromSource)
                .diskCacheStrategy(diskCacheStrategy)
                .signature(signature)
                .submit()
                .get()
        } catch (_: Exception) {
            null
        }

    fun clearAllCachedPhotoUris() {
        // After this, every lookup queries the contacts provider again.
        lookupKeyToPhotoUriMap.clear()
        contactIdToPhotoUriMap.clear()
    }

    fun clearContactCachedImage(lookupKey: String?) {
        if (lookupKey == null) return
        // The contact-id entry is found by matching the old URI. Only the first id with that URI
        // is removed, and when there was no cached URI, nothing matches.
        val previousUri = lookupKeyToPhotoUriMap.remove(lookupKey)
        val contactIdKey = contactIdToPhotoUriMap.entries.find { it.value == previousUri }?.key
        contactIdKey?.let { contactIdToPhotoUriMap.remove(it) }

        // Re-querying right away refills both caches. The new URI is only logged, not returned.
        val refreshedUri = getPhotoUriByLookupKey(lookupKey)
        Debug.Logger.log(
            "ContactImage",
            "clearContactCachedImage: key=$lookupKey, previousUri=$previousUri, refreshedUri=$refreshedUri, uriChanged=${previousUri != refreshedUri}"
        )
    }

    @WorkerThread
    fun getPrimaryProfileImage(
        lookupKey: String?,
        photoUri: String?,
        @DrawableRes thumbnailResId: Int = 0,
        imageWidth: Int = ICEContactStateHandler.PHOTO_SIZE,
        imageHeight: Int = ICEContactStateHandler.PHOTO_SIZE,
        forceReload: Boolean = false,
        useLowMemFootprint: Boolean = false,
    ): Bitmap? {
        // The lookup key is tried first, and a blank photoUri counts as absent.
        val photoUriPath = lookupKey?.let { getPhotoUriByLookupKey(it) }
        val deviceContactImageUri = photoUri?.takeIf { it.isNotBlank() }

        return getWithGlide(
            localContactUri = photoUriPath,
            deviceContactImageUri = deviceContactImageUri,
            contactThumbnailImageResId = thumbnailResId.takeIf { it != 0 },
            imageWidth = imageWidth,
            imageHeight = imageHeight,
            forceReloadFromSource = forceReload,
            useLowMemFootprint = useLowMemFootprint,
        )
    }

    @WorkerThread
    fun loadImageFromSources(contact: ICEContact?): Bitmap? {
        // A null contact gives null without any query.
        if (contact == null) return null

        return getPrimaryProfileImage(
            lookupKey = contact.contactKey,
            photoUri = contact.photoThumbnailPath,
            thumbnailResId = contact.contactPhotoThumbnailResId,
            forceReload = false,
            useLowMemFootprint = false,
        )
    }
}
