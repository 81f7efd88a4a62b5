package com.dormezo.utils.images

import android.graphics.Bitmap
import android.net.Uri
import android.provider.ContactsContract
import com.dormezo.syncmeapp.App
import unnamed.BitmapUtils2
import unnamed.ImageCacheManager
import unnamed.DatabaseFileCache

object ContactImagesManager {
    private val diskCacheService = DatabaseFileCache.INSTANCE

    fun deleteAllImagesForContact(contactKey: String?) {
        if (contactKey == null) return
        // Clears the in-memory entry and every disk entry whose extra_1 column holds this contact
        // key.
        ImageCacheManager.removeFromMemory(Uri.encode(contactKey))
        diskCacheService.removeAllByColumn(App.getInstance(), "extra_1", contactKey)
    }

    /**
     * Drops the image stored under [key] (its URL) from memory and from the disk cache.
     */
    fun removeImageFromCacheByImageKey(key: String?) {
        if (key == null) return
        ImageCacheManager.removeFromMemory(key)
        diskCacheService.remove(App.getInstance(), key)
    }

    /**
     * A contact's photo: the device contact's photo for [contactKey] when it has one, otherwise the
     * image at [photoUrl]. [useMemCache] reads and fills the memory cache and [useDiskCache] the
     * disk cache of downloaded images; [queryContacts] allows reading the contacts provider and
     * [allowDownload] fetching [photoUrl]. [fullImage] takes the contact's full-size photo rather
     * than its thumbnail. Null when no allowed source gives an image.
     */
    fun getProfileImage(
        contactKey: String?,
        photoUrl: String?,
        useMemCache: Boolean,
        useDiskCache: Boolean,
        queryContacts: Boolean,
        allowDownload: Boolean,
        width: Int,
        height: Int,
        fullImage: Boolean,
        convertToMutable: Boolean,
    ): Bitmap? {
        val imageAccessHelper = ImageAccessHelper.INSTANCE
        if (!contactKey.isNullOrEmpty()) {
            imageAccessHelper.getBitmapFromUri(
                App.getInstance(), contactPhotoUri(contactKey, fullImage), width, height, useMemCache, queryContacts,
                convertToMutable, BitmapUtils2.ScaleMode.FIT
            )?.let { return it }
        }
        return imageAccessHelper.getBitmap(photoUrl, width, height, useMemCache, useDiskCache, allowDownload, convertToMutable)
    }

    private fun contactPhotoUri(contactKey: String, fullImage: Boolean): Uri = Uri.withAppendedPath(
        Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, Uri.encode(contactKey)),
        if (fullImage) ContactsContract.Contacts.Photo.DISPLAY_PHOTO else ContactsContract.Contacts.Photo.CONTENT_DIRECTORY
    )
}
