package com.dormezo.caller_id

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.dormezo.syncmeapp.App
import com.dormezo.utils.images.ContactImage
import unnamed.PermissionGroup
import unnamed.PermissionManager

/**
 * A non-zero resource id takes precedence. Contact sources are used only with the contacts
 * permission group; otherwise the result is null.
 */
@SuppressLint("MissingPermission")
fun getCallerIDThumbnail(contact: ICEContact): Bitmap? {
    return if (contact.contactPhotoThumbnailResId != 0) {
        BitmapFactory.decodeResource(App.instance.resources, contact.contactPhotoThumbnailResId)
    } else if (PermissionManager.hasPermissionGroup(App.instance, PermissionGroup.CONTACTS)) {
        ContactImage.loadImageFromSources(contact)
    } else {
        null
    }
}
