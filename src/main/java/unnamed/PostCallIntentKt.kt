package unnamed

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.CallLog
import android.telecom.DisconnectCause
import androidx.core.content.ContextCompat
import com.dormezo.syncmeapp.App

/**
 * The kind of call a post-call intent reports: missed by its disconnect cause, otherwise the
 * direction of the newest call-log entry for its number (Unknown without call-log access).
 */
fun Intent.classifyPostCallIntent(): CallLogType {
    if (getIntExtra("android.telecom.extra.DISCONNECT_CAUSE", -1) == DisconnectCause.MISSED) {
        return CallLogType.Missed
    }
    val handle = runCatching {
        @Suppress("DEPRECATION")
        getParcelableExtra<Uri>("android.telecom.extra.HANDLE")?.schemeSpecificPart
    }.getOrNull() ?: return CallLogType.Unknown
    val context = App.instance
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
        return CallLogType.Unknown
    }
    val type = runCatching {
        context.contentResolver.query(
            CallLog.Calls.CONTENT_URI,
            arrayOf(CallLog.Calls.TYPE),
            "${CallLog.Calls.NUMBER} = ?",
            arrayOf(handle),
            "${CallLog.Calls.DATE} DESC"
        )?.use { cursor -> if (cursor.moveToFirst()) cursor.getInt(0) else null }
    }.getOrNull()
    return when (type) {
        CallLog.Calls.INCOMING_TYPE, CallLog.Calls.ANSWERED_EXTERNALLY_TYPE -> CallLogType.Incoming
        CallLog.Calls.OUTGOING_TYPE -> CallLogType.Outgoing
        CallLog.Calls.MISSED_TYPE, CallLog.Calls.REJECTED_TYPE, CallLog.Calls.BLOCKED_TYPE -> CallLogType.Missed
        else -> CallLogType.Unknown
    }
}
