package com.dormezo.utils.images

import com.dormezo.syncmeapp.App
import unnamed.ContactImageCache
import unnamed.DiskCacheService

object ContactImagesManager {
    private val diskCacheService = DiskCacheService.instance

    fun deleteAllImagesForContact(contactKey: String?) {
        if (contactKey == null) return
        // Clears the in-memory entry and every disk entry whose extra_1 column holds this contact
        // key.
        ContactImageCache.instance.remove(contactKey)
        diskCacheService.removeByColumn(App.getInstance(), "extra_1", contactKey)
    }
}
