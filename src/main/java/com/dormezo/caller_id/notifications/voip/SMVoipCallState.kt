/*
 * Maps each package name to a VoIP call event as a parcelable value; empty() holds no entries.
 */
package com.dormezo.caller_id.notifications.voip

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SMVoipCallState(val values: Map<String, SMVoipCallEvent>) :
    Parcelable {
    companion object {
        fun empty() = SMVoipCallState(emptyMap())
    }
}
