/*
 * Loads a contact's caller-ID picture as a Bitmap, either directly or through an AsyncTask that
 * runs the same lookup off the main thread. A bundled drawable resource wins when the contact has
 * one. Otherwise the contact's image sources are used if the contacts permission group is granted,
 * and null is returned when neither applies.
 */
package com.dormezo.caller_id

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import com.dormezo.syncmeapp.App
import com.dormezo.utils.images.ContactImage
import unnamed.PermissionGroup
import unnamed.PermissionManager

@SuppressLint("MissingPermission")
fun getCallerIDThumbnail(contact: ICEContact): Bitmap? {
    // A non-zero resource id is decoded even without the contacts permission.
    return if (contact.contactPhotoThumbnailResId != 0) {
        BitmapFactory.decodeResource(App.instance.resources, contact.contactPhotoThumbnailResId)
    } else if (PermissionManager.hasPermissionGroup(App.instance, PermissionGroup.CONTACTS)) {
        ContactImage.loadImageFromSources(contact)
    } else {
        null
    }
}

/**
 * Loads the contact's caller-ID thumbnail off the main thread; subclasses take the bitmap (null
 * when there is none) in onPostExecute.
 */
@Suppress("DEPRECATION")
open class CallerIDThumbnailAsyncTask(private val contact: ICEContact) : AsyncTask<Void, Void, Bitmap?>() {
    override fun doInBackground(vararg params: Void?): Bitmap? = getCallerIDThumbnail(contact)
}
