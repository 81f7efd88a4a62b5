/*
 * Contract for cancelling a pending show-after-SMS action, as a suspend call.
 */
package com.dormezo.caller_id.sms

interface ICancelableSmsPendingAction {
    suspend fun cancelPendingShowAfterSms()
}
