/*
 * Receives outgoing-call and phone-state broadcasts and passes each one to an injected
 * PhoneStateHandler on the main thread. The first matching broadcast runs StateHolder.start before
 * the handler. Later broadcasts skip that step once started is true. Each broadcast uses goAsync
 * so the work can run in the shared companion scope, and the pending result is finished in finally
 * whether the handler succeeds or throws.
 */
package com.dormezo.broadcast_receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import androidx.annotation.UiThread
import com.dormezo.utils.AppDispatchers
import com.dormezo.utils.AppScope
import com.dormezo.utils.Debug
import com.dormezo.utils.logError
import com.dormezo.utils.logInfo
import com.dormezo.utils.withMainContext
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import unnamed.BillingRepository
import unnamed.BillingService
import unnamed.PhoneHelper
import unnamed.PrefKeys
import unnamed.PrefsStore
import unnamed.SettingsStore

@AndroidEntryPoint(BroadcastReceiver::class)
class PhoneBroadcastReceiver : Hilt_PhoneBroadcastReceiver() {
    companion object {
        /**
         * The scope lives in the companion, so launched coroutines are not tied to any one
         * receiver instance.
         */
        val scope = AppScope.create()

        private fun logDebug(msg: String) {
            Debug.Log.v("CallerId", "PhoneBroadcastReceiver: $msg")
        }
    }

    @Inject
    lateinit var stateHandler: PhoneStateHandler

    object StateHolder {
        @Volatile
        var started = false
        @Volatile
        var enabled = false
        @Volatile
        var callerId: String? = null

        /**
         * Starts at IDLE. Because StateFlow drops equal values, setting the same state twice
         * notifies collectors only once.
         */
        val stateFlow = MutableStateFlow(CallState.IDLE)

        @Synchronized
        fun start(context: Context) {
            // Together with @Synchronized, this early return limits the warm-up to one run, even
            // when callers race.
            if (started) return

            // Touch these objects so they get initialized up front
            PrefsStore
            SettingsStore
            PrefKeys.init(context)

            PhoneHelper.getPhoneEx("+118002224357")

            // The purchase refresh runs on its own Default scope without waiting, so start returns
            // before it finishes and errors from it are not caught here.
            CoroutineScope(Dispatchers.Default).launch {
                BillingRepository.getInstance(context).refreshPurchases()
                BillingService.from(context).refreshPurchases()
            }

            started = true
        }

        fun setState(newState: CallState) {
            stateFlow.value = newState
        }
    }

    @UiThread
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        logDebug("onReceive: ${intent.logInfo}")

        // A broadcast with no action, or with an action that is not a phone action, returns before
        // goAsync, so no pending result is left open.
        val intentAction = intent.action ?: return

        if (!intentAction.isPhoneAction()) return

        if (StateHolder.started) {
            val result = goAsync()
            scope.launch(AppDispatchers.io) {
                try {
                    // The coroutine is launched on the io dispatcher, but the handler call is
                    // switched back to the main thread.
                    withMainContext {
                        stateHandler.handleIntent(intentAction, intent)
                    }
                } catch (e: Throwable) {
                    e.logError()
                } finally {
                    result.finish()
                }
            }
        } else {
            dispatchCall(context, intentAction, intent)
        }
    }

    private fun dispatchCall(context: Context, action: String, intent: Intent) {
        val result = goAsync()
        scope.launch(AppDispatchers.io) {
            try {
                StateHolder.start(context)
                withMainContext {
                    StateHolder.started = true
                    stateHandler.handleIntent(action, intent)
                }
            } catch (e: Throwable) {
                e.logError()
            } finally {
                result.finish()
            }
        }
    }

    /**
     * Only ACTION_NEW_OUTGOING_CALL and ACTION_PHONE_STATE_CHANGED match, and null never matches.
     */
    private fun String?.isPhoneAction() = this == Intent.ACTION_NEW_OUTGOING_CALL
            || this == TelephonyManager.ACTION_PHONE_STATE_CHANGED

    enum class CallState {
        OUTGOING_CALL, INCOMING_CALL, IDLE
    }
}
