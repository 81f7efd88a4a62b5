/*
 * Parses the payload and fetches the clip like a shared clip, but never shows a notification.
 */
package com.dormezo.gcm.messages.handlers.general

import android.content.Context

class ClipUpdatedGCMHandler(data: String, context: Context) : ClipSharedWithMeGCMHandler(data, context) {
    override fun shouldShowNotification(): Boolean {
        return false
    }
}
