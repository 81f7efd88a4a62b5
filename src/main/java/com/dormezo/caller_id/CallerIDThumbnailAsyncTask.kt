package com.dormezo.caller_id

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.dormezo.syncmeapp.App
import com.dormezo.utils.images.ContactImage

import permissions.ExceptionLogger
import permissions.NotificationAccessChecker

/**
 * A nonzero bundled resource id always takes precedence; otherwise null is returned unless
 * contacts permission is granted, so callers must handle a missing photo.
 */
@SuppressLint("MissingPermission")
fun getCallerIDThumbnail(contact: ICEContact): Bitmap? =
        if (contact.contactPhotoThumbnailResId != 0) {
            //Contact photo resource, decoding it into a bitmap
            BitmapFactory.decodeResource(App.getInstance().resources, contact.contactPhotoThumbnailResId)
        } else {
            //Other case loading the photo from its sources, if contacts may be read
            if (NotificationAccessChecker.hasPermission(App.getInstance(), ExceptionLogger.CONTACTS)) {
                ContactImage.loadImageFromSources(contact)
            } else {
                null
            }
        }
