/*
 * Callbacks the call-state source drives for one call: start, answer, off-hook and end.
 */
package com.dormezo.caller_id.ice

interface IICEManager {
    fun onIncomingCall(phoneNumber: String?)
    fun onOutgoingCall(originalNumber: String?)
    fun onIncomingCallAnswered()
    fun onOffHook(isOutgoingCall: Boolean)
    fun onPhoneCallFinished(phoneNumber: String? = null)
}
