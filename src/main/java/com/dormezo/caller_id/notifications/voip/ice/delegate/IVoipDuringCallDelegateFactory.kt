/*
 * Builds a during-call delegate for a given package name.
 */
package com.dormezo.caller_id.notifications.voip.ice.delegate

interface IVoipDuringCallDelegateFactory {
    fun createDelegate(pkg: String): IVoipDuringCallDelegate
}
