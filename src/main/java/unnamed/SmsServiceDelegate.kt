/*
 * Processes each start command for a sticky service by reading a string-to-string map from the
 * intent and handing it to the injected submitter on a background coroutine. The service is
 * stopped on the main thread once the submitter signals completion, or as soon as reading,
 * submission or the result fails. onStartCommand only launches this work and returns the
 * interface's default result without waiting. onDestroy clears the shared scope that processIntent
 * launches into.
 */
package unnamed

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build

import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.withIoContext
import com.dormezo.utils.withMainContext
import com.dormezo.utils.withNonCancelableContext

import javax.inject.Inject

import kotlinx.coroutines.launch

import me.sync.common.debug.Debug

@Suppress("SameParameterValue")
class SmsServiceDelegate @Inject constructor(
    private val context: Context,
    val smsHandler: DataSubmitter,
) : StickyServiceHandler {
    private val appScope = ReusableAppScope.create()

    /**
     * Removes the foreground state before stopping the service. Any failure is caught and logged
     * rather than thrown, so each path below can call this without its own guard.
     */
    private fun stopSelf(service: Service?) {
        runCatching {
            service?.let {
                ActivityUtils.stopForeground(service, true)
            }
            service?.stopSelf()
        }.onFailure {
            ErrorLogger.logError("Failed to stop SMSService", it)
        }
    }

    private fun processIntent(service: Service?, intent: Intent?) {
        appScope.launch {
            withIoContext {
                withNonCancelableContext {
                    try {
                        // The typed overload is only used above API 33
                        @Suppress("UNCHECKED_CAST")
                        val messages = intent?.run {
                            runCatching {
                                // Only levels strictly above 33 take the typed overload; level 33
                                // itself uses the untyped call. A failed read or a mismatched cast
                                // yields null through the as? cast or getOrNull.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                                    getSerializableExtra("extra_messages", HashMap::class.java) as? HashMap<String, String?>
                                } else {
                                    getSerializableExtra("extra_messages") as? HashMap<String, String?>
                                }
                            }.getOrNull()
                        }

                        // Null covers a missing intent, a missing extra or a value of another
                        // type; nothing is submitted and the service stops.
                        if (messages == null) {
                            withMainContext {
                                stopSelf(service)
                            }
                            return@withNonCancelableContext
                        }

                        // The lambda lets the submitter stop the service when it is done. A false
                        // or null result also stops it here, so stopSelf may run twice.
                        val processingSuccessful = smsHandler.submit(messages) {
                            withMainContext {
                                stopSelf(service)
                            }
                        }

                        if (processingSuccessful != true) {
                            withMainContext {
                                stopSelf(service)
                            }
                        }

                    } catch (e: Exception) {
                        // Any exception during reading or submission still stops the service.
                        logger.logError("Failed to process SMS in SMSService", e)
                        withMainContext {
                            stopSelf(service)
                        }
                    }
                }
            }
        }
    }

    companion object {
        private val logger = Logger("SmsServiceDelegate")
    }

    /**
     * Prefixes every log call with the fixed tag.
     */
    class Logger(private val tag: String) {
        fun logError(message: String, ex: Throwable?) {
            Debug.Log.logError(tag, message, ex)
        }

        fun logDebug(message: String) {
            Debug.Log.logDebug(tag, message)
        }
    }

    override fun onCreate(service: Service?) {
        logger.logDebug("onCreate")
    }

    override fun onDestroy(service: Service?) {
        logger.logDebug("onDestroy")
        appScope.clear()
    }

    override fun onStartCommand(
        service: Service?,
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        processIntent(service, intent)
        return super.onStartCommand(service, intent, flags, startId)
    }
}
