/*
 * Tracks phone call state, either per SIM subscription or through a single device-wide listener,
 * and forwards changes to a SimStateListener. startListening first starts one PhoneStateMonitor
 * per loaded SIM card and keeps it in activeSessions; only when no session exists afterwards does
 * it register a TelephonyCallback on API 31 and up, or a PhoneStateListener below that.
 * getCallStates reads the current state from those sessions, or from the default TelephonyManager
 * when there are none. stopListening removes whichever listener was stored, stops every session
 * and clears the set, and the fields are shared without synchronization by methods marked for the
 * main thread.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import androidx.annotation.MainThread
import androidx.annotation.RequiresApi
import me.sync.common.debug.Debug
import me.sync.notifications.data.SbnPerson

class CallStateMonitor(
    val context: Context,
    val simCardManager: SimCardManager
) {
    /**
     * Created on first use, so a run that only uses per-SIM sessions and never falls back does not
     * obtain the default TelephonyManager here.
     */
    private val telephonyManagerLazy = lazy { getTelephonyManager(context) }
    /**
     * Non-empty means per-SIM mode; both getCallStates and the fallback check in startListening
     * branch on it.
     */
    private val activeSessions = HashSet<PhoneStateMonitor>()
    private var phoneStateListener: PhoneStateListener? = null
    private var telephonyCallback: TelephonyCallback? = null

    @MainThread
    fun getCallStates(): List<CallState> {
        return try {
            if (activeSessions.isNotEmpty()) {
                // Sessions whose TelephonyManager is null are skipped, so the list can be shorter
                // than the number of sessions.
                activeSessions.mapNotNull { session ->
                    session.getTelephonyManager()?.let {
                        CallState(it.callState, session.getSlotIndex(), null)
                    }
                }
            } else {
                // Slot index -1 marks a state not tied to any SIM slot, the same value the
                // fallback listeners pass on.
                listOf(CallState(getTelephonyManager().callState, -1, null))
            }
        } catch (e: Throwable) {
            logThrowable(e)
            emptyList()
        }
    }

    private fun getTelephonyManager(): TelephonyManager =
        telephonyManagerLazy.value

    @MainThread
    fun startListening(onSimStateChanged: SimStateListener, sbnPerson: () -> SbnPerson?) {
        val simCards = simCardManager.loadSimCards()
        Debug.Logger2.logVerbose("SIM", "$simCards")

        // With no SIM cards no session is created and the fallback below decides what to register.
        if (simCards.isNotEmpty()) {
            simCards.forEach {
                createPhoneStateMonitor(
                    simStateListener = onSimStateChanged,
                    context = context,
                    subscriptionId = it.subscriptionId,
                    sbnPerson = sbnPerson
                ).also {
                    it.start()
                    activeSessions.add(it)
                }
            }
        }

        // Checked on the set rather than on simCards, so sessions still held from an earlier call
        // also prevent a fallback listener.
        if (activeSessions.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                registerCallback(onSimStateChanged, sbnPerson)
            } else {
                listenPhoneState(onSimStateChanged, sbnPerson)
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun listenPhoneState(
        onSimStateChanged: SimStateListener,
        sbnPerson: () -> SbnPerson?
    ) {
        val phoneStateListener = object : PhoneStateListener() {
            override fun onCallStateChanged(
                state: Int,
                incomingNumber: String?
            ) {
                // sbnPerson is invoked at each change, not at registration, so it supplies the
                // value current at that moment.
                onSimStateChanged.onSimStateChanged(state, -1, incomingNumber, sbnPerson())
            }
        }

        try {
            getTelephonyManager().listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)

            // Stored only after listen succeeds, so stopListening has nothing to remove when
            // registration threw.
            this.phoneStateListener = phoneStateListener
        } catch (e: Exception) {
            // When Debug.isDebug() is true the exception is rethrown; otherwise it is logged and
            // no listener stays registered.
            if (Debug.isDebug()) {
                throw e
            }
            logException(e)
        }
    }

    @RequiresApi(Build.VERSION_CODES.S)
    private fun registerCallback(
        onSimStateChanged: SimStateListener,
        sbnPerson: () -> SbnPerson?
    ) {
        val telephonyCallback = object : TelephonyCallback(), TelephonyCallback.CallStateListener {
            override fun onCallStateChanged(state: Int) {
                // This callback receives no number, so null takes the place of the incomingNumber
                // the older listener passes.
                onSimStateChanged.onSimStateChanged(state, -1, null, sbnPerson())
            }
        }

        try {
            // Changes are delivered on the main executor, in line with the main-thread marking of
            // the public methods.
            getTelephonyManager().registerTelephonyCallback(
                context.mainExecutor,
                telephonyCallback
            )

            this.telephonyCallback = telephonyCallback
        } catch (e: Exception) {
            if (Debug.isDebug()) {
                throw e
            }
            logException(e)
        }
    }

    @MainThread
    fun stopListening() {
        // Uses the same SDK check as startListening, so it looks in the field that path filled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            telephonyCallback?.let {
                try {
                    getTelephonyManager().unregisterTelephonyCallback(it)
                } catch (e: Exception) {
                    if (Debug.isDebug()) {
                        throw e
                    }
                    logException(e)
                }
            }
            // Cleared even when unregistering failed, so a later stop does not try the same object
            // again.
            this.telephonyCallback = null
        } else {
            phoneStateListener?.let {
                try {
                    getTelephonyManager().listen(it, PhoneStateListener.LISTEN_NONE)
                } catch (e: Exception) {
                    if (Debug.isDebug()) {
                        throw e
                    }
                    logException(e)
                }
            }
            this.phoneStateListener = null
        }

        // Sessions are stopped whichever fallback branch ran, then dropped so the next start
        // begins empty.
        activeSessions.forEach {
            it.stop()
        }
        activeSessions.clear()
    }
}
