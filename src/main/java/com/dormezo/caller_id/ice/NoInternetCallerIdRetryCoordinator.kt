/*
 * Keeps one pending caller-ID lookup and runs it again once the device reports it is online.
 * schedule stores the newest request, cancels any earlier waiting job and starts an IO coroutine
 * that waits on the connectivity flow. retryLookup then fetches the remote contact and merges it
 * with the local contact cached in PhoneHandlersCache under the normalized number. It shows the
 * result on the main thread, and stop clears the request and cancels the job.
 */
package com.dormezo.caller_id.ice

import android.content.Context
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.fetcher.ICEContactFetcher
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.launchIo
import com.dormezo.utils.withMainContext
import me.sync.notifications.data.SbnPerson
import unnamed.DuringCallInfo
import unnamed.ComponentLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import unnamed.PhoneHelper
import unnamed.observeInternetConnection

class NoInternetCallerIdRetryCoordinator(
    private val appContext: Context,
    private val phoneHandlers: PhoneHandlersCache,
    private val duringCallController: ComponentLifecycle
) {
    data class PendingRetry(
        val number: String,
        val normalizedNumber: String,
        val action: ICEContactFetcher.CallerIdAction,
        val sbnPerson: SbnPerson?
    )

    /**
     * Several threads use this field: schedule, stop and the main-thread block write it, and the
     * IO coroutine reads it, so it is volatile. A newer schedule overwrites it.
     */
    @Volatile
    private var pendingRetry: PendingRetry? = null

    private val retryScope = ReusableAppScope.create()
    private var retryJob: Job? = null

    fun schedule(
        contact: ICEContact,
        callerIdAction: ICEContactFetcher.CallerIdAction,
        sbnPerson: SbnPerson?
    ) {
        // Both returns happen before pendingRetry or retryJob change, so a missing or unparseable
        // number leaves any earlier retry in place.
        val number = contact.calledNumber
            ?: return
        val phoneNumberEx = PhoneHelper.getPhoneEx(number) ?: return

        pendingRetry = PendingRetry(
            number = number,
            normalizedNumber = phoneNumberEx.normalizedPhoneNumber,
            action = callerIdAction,
            sbnPerson = sbnPerson
        )

        retryJob?.cancel()
        retryJob = retryScope.launchIo {
            // Suspend until the connectivity flow reports that the device is online
            appContext.observeInternetConnection().first { it }

            // The coroutine reads this again after the wait instead of capturing it, so a stop()
            // during the wait ends the job here.
            val retry = pendingRetry ?: return@launchIo
            retryLookup(retry)
        }
    }

    fun stop() {
        pendingRetry = null
        retryJob?.cancel()
        retryJob = null
    }

    private suspend fun retryLookup(retry: PendingRetry) {
        if (!duringCallController.isNumberBlocked(retry.number)) return

        val phoneNumberEx = PhoneHelper.getPhoneEx(retry.number) ?: return
        val remoteContact = ICEContactFetcher.getRemoteContact(phoneNumberEx, retry.action)
        // Nothing is shown if no handler is cached under the normalized number any more.
        val localContact = phoneHandlers[retry.normalizedNumber]?.contact ?: return
        val mergedContact = ICEContactFetcher.mergeContacts(localContact, remoteContact)

        withMainContext {
            // This is checked again on the main thread because the state may change during the
            // network fetch.
            if (!duringCallController.isNumberBlocked(retry.number)) return@withMainContext

            pendingRetry = null
            duringCallController.show(
                DuringCallInfo(
                    contact = mergedContact,
                    sbnPerson = retry.sbnPerson
                )
            )
        }
    }
}
