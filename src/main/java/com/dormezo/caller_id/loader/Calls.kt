/*
 * Null-safe extension properties read a telecom Call's emergency status, state, direction and
 * number, and build a CallInfo from them. Private properties take a nullable receiver and do the
 * null handling; the public ones give non-null calls access to them. All getters require API 23,
 * and toCallStateString turns a state code into a label for logging.
 */
package com.dormezo.caller_id.loader

import android.net.Uri
import android.os.Build
import android.telecom.Call
import android.telephony.PhoneNumberUtils

import androidx.annotation.RequiresApi

import unnamed.CallUtils

/**
 * Used only by toCallStateString; any other code, such as 5 or 6, becomes an Unknown label.
 */
private const val STATE_NEW = 0
private const val STATE_DIALING = 1
private const val STATE_RINGING = 2
private const val STATE_HOLDING = 3
private const val STATE_ACTIVE = 4
private const val STATE_DISCONNECTED = 7
private const val STATE_SELECT_PHONE_ACCOUNT = 8

@get:RequiresApi(Build.VERSION_CODES.M)
private val Call?.isEmergency: Boolean
    get() {
        val call = this ?: return false
        // Checks the handle's scheme-specific part, the digits after tel: for a tel URI; missing
        // details or handle gives false.
        return call.details?.handle?.schemeSpecificPart?.let { PhoneNumberUtils.isEmergencyNumber(it) } ?: false
    }

@get:RequiresApi(Build.VERSION_CODES.M)
val Call.isEmergencyCall: Boolean
    get() = isEmergency

@get:RequiresApi(Build.VERSION_CODES.M)
val Call.callState: Int
    get() = callStateOrNull ?: -1

@get:RequiresApi(Build.VERSION_CODES.M)
private val Call?.isIncoming: Boolean
    get() = this != null && CallUtils.isIncoming(this)

@get:RequiresApi(Build.VERSION_CODES.M)
val Call.isIncomingCall: Boolean
    get() = isIncoming

@get:RequiresApi(Build.VERSION_CODES.M)
private val Call?.number: String?
    get() {
        // A gateway's original address takes precedence over the handle, so a gateway-routed call
        // reports the address it was placed to.
        return this?.details?.let { callDetail ->
            (callDetail.gatewayInfo?.originalAddress?.schemeSpecificPart)
                ?: handle?.schemeSpecificPart
        }
    }

@get:RequiresApi(Build.VERSION_CODES.M)
val Call.phoneNumber: String?
    get() = number

@get:RequiresApi(Build.VERSION_CODES.M)
internal val Call.info: CallInfo?
    get() = phoneNumber?.let {
        CallInfo(
            phoneNumber = it,
            isIncoming = isIncomingCall
        )
    }

@get:RequiresApi(Build.VERSION_CODES.M)
private val Call?.callStateOrNull: Int?
    get() {
        val call = this ?: return null
        // From API 31 the state is read from details, which may be null; earlier versions read
        // Call.state.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) call.details?.state else call.state
    }

@get:RequiresApi(Build.VERSION_CODES.M)
private val Call?.handle: Uri?
    get() = this?.details?.handle

fun Int?.toCallStateString(): String? {
    // Null gives null; an unlisted code such as 9 gives "Unknown:9".
    val state = this@toCallStateString ?: return null

    return when (state) {
        STATE_NEW -> "STATE_NEW"
        STATE_DIALING -> "STATE_DIALING"
        STATE_RINGING -> "STATE_RINGING"
        STATE_HOLDING -> "STATE_HOLDING"
        STATE_ACTIVE -> "STATE_ACTIVE"
        STATE_DISCONNECTED -> "STATE_DISCONNECTED"
        STATE_SELECT_PHONE_ACCOUNT -> "STATE_SELECT_PHONE_ACCOUNT"
        else -> "Unknown:$state"
    }
}
