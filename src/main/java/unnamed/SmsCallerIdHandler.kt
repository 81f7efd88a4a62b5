/*
 * Cleans an incoming SMS data map and passes it to SMSCallerIdManager. Entries with null keys are
 * dropped, and null values become empty strings, keeping the input's iteration order. The
 * manager's answer is returned; the result is false for null or empty input and for any failure
 * other than cancellation.
 */
package unnamed

import com.dormezo.caller_id.sms.SMSCallerIdManager
import com.dormezo.caller_id.sms.debug.RecentSmsLogger
import com.dormezo.utils.logError
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import javax.inject.Singleton

@Singleton
class SmsCallerIdHandler @Inject constructor(
    private val smsCallerIdManager: SMSCallerIdManager
) : DataSubmitter {
    override suspend fun submit(
        data: HashMap<String, String?>?,
        onDone: (suspend () -> Unit)?
    ): Boolean {
        // Returns before the manager is called, so onDone is not handed on in this case.
        if (data.isNullOrEmpty()) {
            RecentSmsLogger.d("SmsHandler.handleSms: incoming data is null/empty")
            return false
        }
        RecentSmsLogger.d("SmsHandler.handleSms: incomingSize=${data.size}")
        val filtered = LinkedHashMap<String?, String?>().apply {
            data.forEach { (key, value) ->
                if (key != null) {
                    this[key] = value
                }
            }
        }
        // The !! cannot fail here because filtered holds only non-null keys.
        val normalized = LinkedHashMap<String, String?>().apply {
            filtered.forEach { (key, value) ->
                this[key!!] = value
            }
        }
        val sanitized = LinkedHashMap<String, String>().apply {
            normalized.forEach { (key, value) ->
                this[key] = value.orEmpty()
            }
        }
        // Only the first entry is logged, with its value cut to 30 characters; if every key was
        // null, the sample shows null:null.
        RecentSmsLogger.d(
            "SmsHandler.handleSms: filteredSize=${sanitized.size}, sample=${sanitized.entries.firstOrNull()?.key}:${sanitized.entries.firstOrNull()?.value?.take(30)}"
        )
        // Cancellation is passed on; any other exception from the manager is logged and reported as false.
        return runCatching {
            val handled = smsCallerIdManager.handleSMS(sanitized, onDone)
            RecentSmsLogger.d("SmsHandler.handleSms: managerHandled=$handled")
            handled
        }.getOrElse { throwable ->
            if (throwable is CancellationException) throw throwable
            RecentSmsLogger.e("SmsHandler.handleSms: failed ${throwable.message}", throwable)
            throwable.logError()
            false
        }
    }
}
