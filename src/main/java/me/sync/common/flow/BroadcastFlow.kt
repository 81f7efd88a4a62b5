/*
 * Turns broadcasts that match an IntentFilter into a cold Flow of BroadcastResult. Each collection
 * registers its own receiver on the application context. Each onReceive passes the result code,
 * result data and intent into the flow's channel with trySend. When collection ends, that receiver
 * is unregistered.
 */
package me.sync.common.flow

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import unnamed.BroadcastResult
import kotlinx.coroutines.flow.Flow
import unnamed.getActionsTag
import unnamed.logDebugMessage
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.channels.awaitClose

object BroadcastFlow {

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    fun create(context: Context, intentFilter: IntentFilter, permission: String? = null): Flow<BroadcastResult> = callbackFlow {
        val broadcastResultSender = this
        val filterTag = intentFilter.getActionsTag()

        // Registering and unregistering go through this same application context, because
        // unregisterReceiver must be called on the context the receiver was registered with.
        val appContext = context.applicationContext
        val receiver: BroadcastReceiver = object: BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                logDebugMessage("onReceive:$intent")
                broadcastResultSender.trySend(BroadcastResult(resultCode, resultData, intent))
            }
        }

        logDebugMessage("registerReceiver: $filterTag")
        // Up to TIRAMISU the overload without flags is used. Later versions pass
        // RECEIVER_NOT_EXPORTED so other apps cannot deliver to this receiver.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(receiver, intentFilter, permission, null)
        } else {
            appContext.registerReceiver(
                receiver,
                intentFilter,
                permission,
                null,
                Context.RECEIVER_NOT_EXPORTED
            )
        }

        // awaitClose keeps the flow active until the collector cancels or the channel closes. An
        // error while unregistering is logged and swallowed so it does not escape the cleanup.
        broadcastResultSender.awaitClose {
            logDebugMessage("unregisterReceiver:$filterTag")
            try {
                appContext.unregisterReceiver(receiver)
            } catch (e: Throwable) {
                logDebugMessage("unregisterReceiver failed: $e")
            }
        }
    }
}
