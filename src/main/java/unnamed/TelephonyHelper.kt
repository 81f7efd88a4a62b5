/*
 * Builds PhoneStateMonitor objects for one subscription, each creating its subscription-scoped
 * TelephonyManager lazily on first use. From API 31 the monitor registers a CallStateCallback on
 * the context's main executor; below that it listens with a LegacyCallStateListener. Both forward
 * call-state events to the given SimStateListener. Each monitor holds one listener instance, so
 * stop must be called on the same monitor as start. Failures are rethrown in debug builds and
 * otherwise only logged.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import me.sync.common.debug.Debug
import me.sync.notifications.data.SbnPerson

// Obtains TelephonyManager instances and monitors the call state; TelephonyCallback is used from API 31 on.

/**
 * Gets the system's TelephonyManager instance.
 * @param context The application context.
 * @return The system TelephonyManager corresponding to the provided application context.
 */
fun getTelephonyManager(context: Context): TelephonyManager {
    return context.getSystemTelephonyManager()
}

/**
 * Gets the TelephonyManager instance.
 * @return The TelephonyManager object for the system's service.
 */
fun Context.getSystemTelephonyManager(): TelephonyManager {
    // The as cast throws if getSystemService returns null.
    return getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
}

fun createLegacyPhoneStateMonitor(
    simStateListener: SimStateListener,
    context: Context,
    subscriptionId: Int,
    sbnPerson: () -> SbnPerson?
): PhoneStateMonitor {
    return object : PhoneStateMonitor {
        /**
         * Returns the subscription id as given; no slot lookup is done.
         */
        override fun getSlotIndex(): Int = subscriptionId
        /**
         * The lazy value delays the service lookup until start, stop or getTelephonyManager first
         * runs.
         */
        private val telephonyManager = lazy {
            getTelephonyManager(context).createForSubscriptionId(subscriptionId)
        }
        /**
         * The same listener instance is passed with LISTEN_NONE in stop, which lets it be
         * unregistered.
         */
        private val listener = LegacyCallStateListener(
            simStateListener = simStateListener,
            subscriptionId = subscriptionId,
            sbnPerson = sbnPerson
        )

        override fun getTelephonyManager(): TelephonyManager {
            return telephonyManager.value
        }

        override fun start() {
            try {
                @Suppress("DEPRECATION")
                (getTelephonyManager()?.listen(listener, PhoneStateListener.LISTEN_CALL_STATE))
            } catch (e: Exception) {
                // Debug builds rethrow; otherwise the error is logged and the monitor stays
                // silent.
                if (Debug.isDebug()) throw e
                logError(e)
            }
        }

        override fun stop() {
            try {
                @Suppress("DEPRECATION")
                (getTelephonyManager()?.listen(listener, PhoneStateListener.LISTEN_NONE))
            } catch (e: Exception) {
                if (Debug.isDebug()) throw e
                logError(e)
            }
        }
    }
}

@RequiresApi(31)
fun createCallbackPhoneStateMonitor(
    simStateListener: SimStateListener,
    context: Context,
    subscriptionId: Int,
    sbnPerson: () -> SbnPerson?
): PhoneStateMonitor {
    return object : PhoneStateMonitor {
        override fun getSlotIndex(): Int = subscriptionId
        private val telephonyManager = lazy {
            getTelephonyManager(context).createForSubscriptionId(subscriptionId)
        }

        private val callback = CallStateCallback(
            simStateListener = simStateListener,
            subscriptionId = subscriptionId,
            sbnPerson = sbnPerson
        )

        override fun getTelephonyManager(): TelephonyManager {
            return telephonyManager.value
        }
        override fun start() {
            try {
                // Using the main executor delivers call-state callbacks on the main thread.
                getTelephonyManager()?.registerTelephonyCallback(
                    context.mainExecutor,
                    callback
                )
            } catch (e: Exception) {
                if (Debug.isDebug()) throw e
                logError(e)
            }
        }

        override fun stop() {
            try {
                // Unregistering needs the same callback instance that start registered.
                getTelephonyManager()?.unregisterTelephonyCallback(callback)
            } catch (e: Exception) {
                if (Debug.isDebug()) throw e
                logError(e)
            }
        }
    }
}

fun createPhoneStateMonitor(
    simStateListener: SimStateListener,
    context: Context,
    subscriptionId: Int,
    sbnPerson: () -> SbnPerson?
) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
    createCallbackPhoneStateMonitor(simStateListener, context, subscriptionId, sbnPerson)
else
    createLegacyPhoneStateMonitor(simStateListener, context, subscriptionId, sbnPerson)
