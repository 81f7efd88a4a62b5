/*
 * Finds a bitmap for a contact by trying sources in a fixed order. It tries the profile image
 * manager first. If that gives nothing, it decodes an app resource when the contact has a nonzero
 * resource id, and otherwise uses the manager's URL-priority lookup. A null contact yields null.
 */
package com.dormezo.activities.after_call.fragments

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.ice.ICEContactStateHandler
import com.dormezo.syncmeapp.App
import com.dormezo.utils.images.ContactImagesManager
import unnamed.Logger

object ContactImage {
    /**
     * This takes the same key, thumbnail path and photo size as the URL-priority lookup below, but
     * passes different boolean flags.
     */
    private fun loadPrimaryProfileImage(contact: ICEContact): Bitmap? = ContactImagesManager.getProfileImage(
        contact.contactKey,
        contact.photoThumbnailPath,
        true,
        false,
        false,
        false,
        ICEContactStateHandler.PHOTO_SIZE,
        ICEContactStateHandler.PHOTO_SIZE,
        false,
        true
    )

    private fun loadResourceImage(contact: ICEContact): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            // decodeResource returns null when the data can't be decoded, so the result may be
            // null even when nothing is thrown.
            bitmap = BitmapFactory.decodeResource(App.getAppContext().resources, contact.contactPhotoThumbnailResId)
        } catch (e: Exception) {
            // A thrown exception is logged with the contact key and swallowed, and the method then
            // returns the still-null bitmap.
            Logger.error("Failed to decode resource image for contact: ${contact.contactKey}", e)
        }
        return bitmap
    }

    private fun loadUrlPriorityImage(contact: ICEContact): Bitmap? {
        return ContactImagesManager.getProfileImageWithUrlPriority(
            contact.contactKey,
            contact.photoThumbnailPath,
            true,
            true,
            true,
            true,
            ICEContactStateHandler.PHOTO_SIZE,
            ICEContactStateHandler.PHOTO_SIZE,
            false,
            true
        )
    }

    fun loadImageFromSources(contact: ICEContact?): Bitmap? {
        if (contact == null) return null

        var bitmap: Bitmap? = loadPrimaryProfileImage(contact)
        if (bitmap != null) return bitmap

        // A resource id picks exactly one fallback. For example, id 0 goes straight to the
        // URL-priority lookup. A nonzero id never reaches that lookup, even if decoding yields
        // null.
        return if (contact.contactPhotoThumbnailResId != 0) {
            loadResourceImage(contact)
        } else {
            loadUrlPriorityImage(contact)
        }
    }
}
