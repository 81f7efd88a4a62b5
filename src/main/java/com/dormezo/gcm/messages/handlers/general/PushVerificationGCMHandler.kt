/*
 * Turns a push carrying a verification code into a sync event for the rest of the app and never
 * shows a notification. execute parses the JSON payload, takes its code field and dispatches it
 * right away. The code stays null when the payload has no code field.
 */
package com.dormezo.gcm.messages.handlers.general

import android.content.Context
import androidx.annotation.WorkerThread
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.dormezo.gcm.messages.handlers.GCMMessageHandler
import unnamed.EventBase
import unnamed.EventType
import unnamed.SyncEvent

class PushVerificationGCMHandler(data: String, context: Context) : GCMMessageHandler(data, context) {
    private val gson: Gson = Gson()

    class PushVerificationData {
        @SerializedName("code")
        var code: String? = null
    }

    /**
     * The event type is fixed to the verification-code-arrived sync event, and the code is passed
     * on exactly as parsed, null included.
     */
    class PushVerificationEvent(val code: String?) : EventBase() {
        override val type: EventType
            get() = SyncEvent.PUSH_VERIFICATION_CODE_ARRIVED
    }

    @WorkerThread
    override fun execute() {
        val pushVerificationData: PushVerificationData = gson.fromJson(data, PushVerificationData::class.java)
        val code = pushVerificationData.code
        PushVerificationEvent(code).dispatch()
    }

    @WorkerThread
    override fun shouldShowNotification(): Boolean = false

    @WorkerThread
    override fun showNotification() {}
}
