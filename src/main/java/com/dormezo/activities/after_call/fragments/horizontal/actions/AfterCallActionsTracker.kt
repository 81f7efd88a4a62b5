/*
 * Sends analytics events for the after-call screen. trackAction always records the action with the
 * call direction; for VoIP calls it also sends a second event naming the source app and the
 * caller. trackAfterCallShown reports only VoIP calls. Both resolve the notification's package to
 * the app's visible label when possible.
 */
package com.dormezo.activities.after_call.fragments.horizontal.actions

import android.content.Context
import com.dormezo.activities.after_call.fragments.horizontal.binder.BinderData
import com.dormezo.activities.after_call.fragments.horizontal.binder.hasName
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.toAnalyticsValue
import kotlin.math.max

class AfterCallActionsTracker(private val context: Context, private val analytics: Analytics) {

    /**
     * Returns null when there is no package or when the lookup throws, for example because the
     * package is not installed.
     */
    private fun getSourceAppLabel(data: BinderData): String? {
        val pkg = data.sbnPerson?.pkg ?: return null
        return try {
            val pm = context.packageManager
            val appInfo = pm.getApplicationInfo(pkg, 0)
            pm.getApplicationLabel(appInfo).toString()
        } catch (e: Exception) { null }
    }

    fun trackAction(action: String, data: BinderData) {
        analytics.track(EventToProvider.after_call_action, mapOf(
            "call_direction" to data.callType.toAnalyticsValue(),
            "action" to action
        ))
        if (data.isVoipCall) {
            // Falls back to the raw package name, then to an empty string when the event is built.
            val sourceApp = getSourceAppLabel(data) ?: data.sbnPerson?.pkg
            // The caller tag is the contact name, else the notification person's name, else the
            // phone number, else an empty string.
            val callerTag = data.contact?.contactName ?: data.sbnPerson?.name ?: data.contactPhoneNumber.orEmpty()
            analytics.track(EventToProvider.voip_after_call_action_clicked, mapOf(
                "action" to action,
                "source_app" to (sourceApp ?: ""),
                "caller_tag" to callerTag
            ))
        }
    }

    fun trackAfterCallShown(data: BinderData) {
        if (!data.isVoipCall) return
        val sourceApp = getSourceAppLabel(data) ?: data.sbnPerson?.pkg.orEmpty()
        // The call_duration value is the milliseconds since endCallTimestamp, clamped at 0 so a
        // timestamp ahead of the clock gives 0 rather than a negative value.
        analytics.track(EventToProvider.voip_after_call_shown, mapOf(
            "source_app" to sourceApp,
            "caller_known" to data.hasName(),
            "call_duration" to max(0L, System.currentTimeMillis() - data.endCallTimestamp)
        ))
    }
}
