package com.dormezo.caller_id.loader

import android.os.Build
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.telecom.Call
import androidx.annotation.RequiresApi
import com.dormezo.utils.Debug
import javax.inject.Inject
import javax.inject.Singleton
import unnamed.isConference

/**
 * An implementation of [IInCallServiceCallStateRepository] that uses the `android.telecom.InCallService`
 * to maintain a real-time list of active calls.
 *
 * This repository is thread-safe.
 */
@Singleton
class InCallServiceCallStateRepository @Inject constructor() : IInCallServiceCallStateRepository {

    // A simple data class to hold minimal information about each active call.
    data class InCallServiceCallInfo(
        val callId: String,
        val state: Int,
        val isCellular: Boolean
    )

    /**
     * Read and written only inside synchronized(this), because HashMap is not thread-safe.
     */
    private val activeCalls = HashMap<String, InCallServiceCallInfo>()

    override fun isAnyCellularCallActive(): Boolean {
        return synchronized(this) {
            activeCalls.values.any { it.isCellular && it.isActive() }.also {
                Debug.Log.v(TAG, "isAnyCellularCallActive: $it, activeCalls count: ${activeCalls.size}, activeCalls: $activeCalls")
            }
        }
    }

    override fun activeCallIds(): List<String> {
        synchronized(this) {
            // map builds a new list, so later changes don't reach the caller's copy.
            return activeCalls.values.map {
                it.callId
            }
        }
    }

    override fun onCallAdded(call: Call) {
        synchronized(this) {
            // Keys keep digits only: "+1 (555) 010-0199" becomes "15550100199" and
            // "conference_-42" becomes "42". Calls with the same key share one entry. A later add
            // replaces it and either removal drops it.
            val callId = call.getId().digits()
            val state = call.getCallState()
            val cellular = call.isCellular()
            // The state is captured once and never refreshed, so isActive judges the state at add
            // time.
            activeCalls[callId] = InCallServiceCallInfo(
                callId = callId,
                state = state,
                isCellular = cellular
            )
            Debug.Log.v(TAG, "onCallAdded: callId=$callId, state=$state, isCellular=$cellular, totalActiveCalls=${activeCalls.size}")
        }
    }

    override fun onCallRemoved(call: Call) {
        synchronized(this) {
            val callId = call.getId().digits()
            val wasPresent = activeCalls.remove(callId) != null
            Debug.Log.v(TAG, "onCallRemoved: callId=$callId, wasPresent=$wasPresent, remainingActiveCalls=${activeCalls.size}")
        }
    }

    /**
     * Checks if the call is considered "active" based on its state.
     * A call is active if it is dialing, connecting, ringing, on hold or established.
     */
    private fun InCallServiceCallInfo.isActive(): Boolean {
        return state == Call.STATE_DIALING || state == Call.STATE_CONNECTING ||
                state == Call.STATE_ACTIVE || state == Call.STATE_HOLDING ||
                state == Call.STATE_RINGING
    }

    // Self-managed calls are placed by other apps and are not considered cellular.
    private fun Call.isCellular(): Boolean =
        if (VERSION.SDK_INT >= Build.VERSION_CODES.O)
            /**
             * Infix and binds tighter than ==, so the masked flag is compared with zero.
             */
            details.callProperties and Call.Details.PROPERTY_SELF_MANAGED == 0 else
            true // Default to true for older APIs

    @RequiresApi(Build.VERSION_CODES.S)
    private fun Call.callState() = details.state

    @Suppress("DEPRECATION")
    private fun Call.callStateLegacy() = state

    private fun Call.getId(): String =
        if (isConference)
            "conference_${this.hashCode()}" else
            details.handle?.schemeSpecificPart ?: this.hashCode().toString()

    // Keeps only the digit characters of the string.
    private fun String.digits(): String = filter { it.isDigit() }

    /**
     * Details.state needs API 31. Older versions use the deprecated Call.state.
     */
    private fun Call.getCallState(): Int =
        if (VERSION.SDK_INT >= VERSION_CODES.S)
            callState() else
            callStateLegacy()

    private companion object {
        private const val TAG = "InCallServiceCallStateRepository"
    }
}
