package unnamed

import android.telephony.TelephonyManager

/**
 * Listens to the call state of one SIM subscription between [start] and [stop].
 */
interface PhoneStateMonitor {
    fun getSlotIndex(): Int

    /**
     * The subscription's TelephonyManager, or null when none could be had.
     */
    fun getTelephonyManager(): TelephonyManager?

    fun start()

    fun stop()
}
