/*
 * Sorts a post-call intent from the telecom framework into a call log type, based on its call
 * duration and disconnect cause extras.
 */
package unnamed

import android.content.Intent
import android.os.Build
import android.telecom.DisconnectCause
import android.telecom.TelecomManager

fun classifyPostCallIntent(intent: Intent?): CallLogType {
    // The post-call action and its extras need API 30 (R), so older versions always get Unknown.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
        return CallLogType.Unknown

    if (intent == null || intent.action != TelecomManager.ACTION_POST_CALL)
        return CallLogType.Unknown

    // Missing extras default to a duration of 0 and a cause of -1, and -1 matches no branch below.
    val callDuration = intent.getIntExtra(TelecomManager.EXTRA_CALL_DURATION, 0)
    val disconnectCause = intent.getIntExtra(
        "android.telecom.extra.DISCONNECT_CAUSE",
        -1
    )

    return when {
        callDuration > 0 && disconnectCause == DisconnectCause.REMOTE -> CallLogType.Incoming
        callDuration > 0 && disconnectCause == DisconnectCause.LOCAL -> CallLogType.Outgoing
        callDuration == 0 && disconnectCause == DisconnectCause.LOCAL -> CallLogType.Outgoing
        // Zero duration with a REMOTE cause gives Missed, but with a LOCAL cause it still gives
        // Outgoing.
        callDuration == 0 && disconnectCause == DisconnectCause.REMOTE -> CallLogType.Missed
        else -> CallLogType.Unknown
    }
}
