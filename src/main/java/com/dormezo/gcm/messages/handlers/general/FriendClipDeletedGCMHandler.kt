/*
 * Handles a push message saying a friend deleted a clip. It parses the clip id from the JSON
 * payload, asks the clip manager to delete that friend clip and blocks until the first result.
 * Exceptions are logged. It never shows a notification.
 */
package com.dormezo.gcm.messages.handlers.general

import android.content.Context
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.dormezo.call_clips.CallerClipsManager
import com.dormezo.gcm.messages.handlers.GCMMessageHandler
import unnamed.Logger

class FriendClipDeletedGCMHandler(data: String, context: Context) :
    GCMMessageHandler(data, context) {

    data class ClipData constructor(
        @SerializedName("phone") val friendPhone: String,
        @SerializedName("clip_id") val clipId: String
    )

    override fun execute() {
        try {
            // Gson yields null for an empty payload, so nothing is deleted. Failures are logged.
            val clipData = Gson().fromJson<ClipData>(data, ClipData::class.java) ?: return
            // blockingFirst keeps the worker thread waiting until the deletion stream emits, so
            // the handler finishes only after the delete.
            CallerClipsManager.deleteFriendClip(clipData.clipId).blockingFirst()
        } catch (e: Exception) {
            Logger.log(e)
        }
    }

    override fun shouldShowNotification(): Boolean {
        return false
    }

    override fun showNotification() {
    }
}
