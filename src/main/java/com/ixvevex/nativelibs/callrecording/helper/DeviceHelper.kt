package com.ixvevex.nativelibs.callrecording.helper

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

object DeviceHelper {
    /** The app ships no native (JNI) audio recorder, so recording never goes through it. */
    fun useNativeAudioRecord(): Boolean = false

    /**
     * True while the voice call runs over Wi-Fi (IWLAN). Without READ_PHONE_STATE the network
     * type cannot be read and the call counts as not over Wi-Fi.
     */
    fun isWiFiCall(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return false
        val telephonyManager = context.getSystemService(TelephonyManager::class.java) ?: return false
        return try {
            telephonyManager.voiceNetworkType == TelephonyManager.NETWORK_TYPE_IWLAN
        } catch (_: SecurityException) {
            false
        }
    }
}
