package com.dormezo.activities.registration.popup

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.compose.runtime.internal.StabilityInferred
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import unnamed.BroadcastResult
import unnamed.logDebugMessage as logDebug
import unnamed.getActionsTag as tagOf

@StabilityInferred(parameters = 1)
internal object BroadcastFlow {
    /*
        `@SuppressLint("UnspecifiedRegisterReceiverFlag")`: Ignores a warning about not specifying the receiver flag when registering a
        broadcast receiver.

        **Input Parameters:**

        - `context: Context`: The context whose application context registers the receiver.
        - `intentFilter: IntentFilter`: The intent filter specifying which broadcasts the receiver should receive.
        - `permission: String?` (optional): The permission a broadcaster must hold to send the broadcast. If `null`, no permission is required.

        **Output:**

        - Returns a `Flow<BroadcastResult>` that emits `BroadcastResult` objects upon receiving a broadcast.
          The receiver is unregistered when the flow's collection ends.
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    fun create(context: Context, intentFilter: IntentFilter, permission: String? = null): Flow<BroadcastResult> {
        return callbackFlow {
            val intentFilterTag = intentFilter.tagOf()
            // The receiver is registered on the application context, so only awaitClose below
            // removes it, not the caller's lifecycle.
            val applicationContext = context.applicationContext
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent?) {
                    logDebug("onReceive:$intent")
                    // trySend does not suspend, which onReceive cannot do; it drops the result if
                    // the flow's buffer is full or the channel is already closed.
                    trySend(BroadcastResult(resultCode, resultData, intent))
                }
            }
            logDebug("registerReceiver: $intentFilterTag")
            // RECEIVER_NOT_EXPORTED is passed only above API 33, so there the receiver gets
            // broadcasts from this app only.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU)
                applicationContext.registerReceiver(receiver, intentFilter, permission, null)
            else
                applicationContext.registerReceiver(receiver, intentFilter, permission, null, Context.RECEIVER_NOT_EXPORTED)

            awaitClose {
                logDebug("unregisterReceiver:$intentFilterTag")
                // unregisterReceiver throws if the receiver is not registered; the failure is only
                // logged so closing the flow never throws.
                runCatching {
                    applicationContext.unregisterReceiver(receiver)
                }.onFailure {
                    logDebug("unregisterReceiver failed: $it")
                }
            }
        }
    }
}
