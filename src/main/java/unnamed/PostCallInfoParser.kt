/*
 * Turns a post-call Intent into a PostCallInfo of number, disconnect cause, duration and type.
 * parsePostCallInfo checks the API level and the action, reads the handle extra, and maps the
 * integer cause through toDisconnectCause. Any failed check yields null instead of a partial
 * result.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.dormezo.post_call.PostCallInfo
import javax.inject.Inject

/**
 * Handles parsing post-call intent info as given by [Intent].
 */
@StabilityInferred(parameters = 1)
class PostCallInfoParser @Inject constructor() {
  /**
   * Linear search over the enum entries; a code that matches no entry gives STUB_OTHER.
   */
  fun toDisconnectCause(causeCode: Int): CallDisconnectCause = CallDisconnectCause.entries.firstOrNull { it.code == causeCode } ?: CallDisconnectCause.STUB_OTHER

  fun parsePostCallInfo(intent: Intent?): PostCallInfo? {
    intent ?: return null

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
      return null // not available before Android 11
    } else if (intent.action != "android.telecom.action.POST_CALL") {
      return null
    }

    // Above API 33 the typed getParcelableExtra is used, and older versions use the untyped form
    // with a safe cast; runCatching turns any exception into a null handle.
    val handle = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
      runCatching {
        intent.getParcelableExtra("android.telecom.extra.HANDLE", Uri::class.java)
      }.getOrNull()
    } else {
      runCatching {
        @Suppress("DEPRECATION")
        intent.getParcelableExtra<Parcelable>("android.telecom.extra.HANDLE") as? Uri
      }.getOrNull()
    }
    // The scheme-specific part is the number, so tel:12345 gives 12345; a missing handle ends
    // parsing with null.
    val handleScheme = handle?.schemeSpecificPart ?: return null

    val causeCode = intent.getIntExtra("android.telecom.extra.DISCONNECT_CAUSE", -1)
    // A missing duration extra counts as 0 seconds.
    val seconds = intent.getIntExtra("android.telecom.extra.CALL_DURATION", 0)

    return PostCallInfo(
      number = handleScheme,
      disconnectCause = toDisconnectCause(causeCode),
      duration = seconds,
      type = intent.classifyPostCallIntent()
    )
  }
}
