/*
 * Adds read-only extension properties on Call.Details that turn raw telecom fields into the
 * number, display name, verification status and direction used in call dumps. Each one is guarded
 * by the API level its framework getter needs. The file also holds logInfo helpers for calls,
 * bundles and intents, plus top-level error-logging functions. The @JvmName annotations keep their
 * compiled static methods from clashing in the ToStringKt class.
 */
@file:JvmName("ToStringKt")

package com.dormezo.utils

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.telecom.Call
import android.telecom.Connection
import android.telecom.TelecomManager

import androidx.annotation.RequiresApi

import unnamed.LogTag
import unnamed.Logger12

@get:SuppressLint("ObsoleteSdkInt")
@get:RequiresApi(Build.VERSION_CODES.M)
val Call.Details.phoneNumber: String?
    get() {
        // Returns the part of the handle URI after the scheme, so tel:12345 gives 12345; a call
        // without a handle gives null.
        return this.handle?.schemeSpecificPart
    }


@get:RequiresApi(Build.VERSION_CODES.M)
val Call.Details.isPrivatePhoneNumber: Boolean
    get() {
        // True only when there is no handle and the presentation is restricted; a restricted call
        // that still carries a handle does not count as private.
        return handle == null && handlePresentation == TelecomManager.PRESENTATION_RESTRICTED
    }

val Call.Details.displayName: String?
    get() {
        var displayName : String? = null
        // contactDisplayName exists only from API 30, so earlier versions always return null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            displayName = contactDisplayName
        }
        return displayName
    }

val Call.Details.callVerificationStatus: CallVerificationStatus
    get() {
        // Below API 30 the result is UNSUPPORTED. This is kept apart from UNKNOWN, which marks an
        // unrecognised status code on a device that does report one.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
            return when(callerNumberVerificationStatus){
                Connection.VERIFICATION_STATUS_PASSED -> CallVerificationStatus.PASSED
                Connection.VERIFICATION_STATUS_FAILED -> CallVerificationStatus.FAILED
                Connection.VERIFICATION_STATUS_NOT_VERIFIED -> CallVerificationStatus.NOT_VERIFIED
                else -> CallVerificationStatus.UNKNOWN
            }
        }else{
            return CallVerificationStatus.UNSUPPORTED
        }
    }



@get:RequiresApi(value = Build.VERSION_CODES.Q)
val Call.Details.direction : PhoneCallDirection
    get() {
        // DIRECTION_UNKNOWN and any other code both map to UNKNOWN.
        return when(callDirection){
            Call.Details.DIRECTION_INCOMING -> PhoneCallDirection.INCOMING
            Call.Details.DIRECTION_OUTGOING -> PhoneCallDirection.OUTGOING
            else -> PhoneCallDirection.UNKNOWN
        }
    }

@get:RequiresApi(value = Build.VERSION_CODES.Q)
val Call.Details.isIncomingPrivateNumber: Boolean
    get() = direction == PhoneCallDirection.INCOMING && isPrivatePhoneNumber

val Call.Details.logInfo: String
    get() {
        return ""
    }


val Bundle.logInfo: String
    get() {
        return ""
    }

val Intent.logInfo : String
    get() {
        return ""
    }

/** The logInfo properties in the function form most callers use. */
@JvmName("logInfoOf")
fun Call.Details.getLogInfo(): String = logInfo

/**
 * The logInfo property getter already compiles to a static getLogInfo with the same receiver
 * parameter. Each function therefore takes the JVM name logInfoOf to avoid a platform declaration
 * clash, and the three overloads differ only by receiver type.
 */
@JvmName("logInfoOf")
fun Bundle.getLogInfo(): String = logInfo

@JvmName("logInfoOf")
fun Intent.getLogInfo(): String = logInfo

val Intent.logExtraInfo : String
    get() {
        return ""
    }

/**
 * The message is passed to logException as a lambda that returns it.
 */
fun logError(tag: LogTag, message: String, cause: Throwable) {
    Logger12.logException(tag, { message }, cause)
}

fun warnError(ex: Throwable) {
}

fun logError(ex: Throwable) {
}

fun logError(ex: Exception) {
}

/**
 * This compiles to a static method taking the Throwable, which would clash with
 * logError(Throwable) without the JVM rename. Inside, logError(this) resolves to that top-level
 * function, not back to this extension.
 */
@JvmName("logErrorOf")
fun Throwable.logError() = logError(this)
