/*
 * Resolves a phone number into an ICEContact by running a local lookup, an optional server lookup
 * and a persist step, each on the IO context, from a suspend function. If no number is given, it
 * can take the number of the most recent call-log entry and recurse once with the fallback turned
 * off. If PhoneHelper cannot parse the number, the result is a bare contact that holds only the
 * raw number, and lookups and persistence are skipped. Otherwise a single ICEContactStateHandler
 * is used for fetchLocalContact, fetchRemoteContact, contact and persist, in that order.
 */
package com.dormezo.activities.after_call.fragments.domain

import android.annotation.SuppressLint
import android.content.Context
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.db.room.entity.CallerIdEntity
import com.dormezo.caller_id.fetcher.ICEContactFetcher
import com.dormezo.caller_id.ice.BaseICEManager
import com.dormezo.caller_id.ice.ICEContactStateHandler
import com.dormezo.utils.Debug
import com.dormezo.utils.withIoContext
import javax.inject.Inject
import unnamed.CallLogReader
import unnamed.CallerIdModule
import unnamed.PhoneHelper

class ReloadContactDataUseCase @Inject constructor(
    private val context: Context
) {

    companion object {
        private const val TAG = "ReloadContactDataUseCase"
    }

    @SuppressLint("MissingPermission")
    private fun getLastCall(): CallerIdEntity? {
        // Without call-log permission no read is attempted and null is returned, so the fallback
        // in reloadData also ends in null.
        return if (CallerIdModule.hasCallLogPermission(context)) {
            // Only one entry is requested, and a null result and an empty list both give null.
            val entity = CallLogReader.fetchCallerIdEntities(context, maxToFetch = 1)?.firstOrNull()
            Debug.Log.v(TAG, "getLastCall: Got entities: ${entity?.let { listOf(it) } ?: emptyList<CallerIdEntity>()}")
            entity
        } else null
    }

    suspend fun reloadData(
        phoneNumber: String?,
        fallbackToLastCall: Boolean = true,
        isOutgoing: Boolean = false,
    ) : ICEContact? {
        return if (phoneNumber == null) {
            if (fallbackToLastCall) {
                withIoContext {
                    getLastCall()?.phoneNumber
                }?.let {
                    // Passing fallbackToLastCall as false means a missing number on this recursive
                    // call returns null rather than reading the call log again.
                    reloadData(it, fallbackToLastCall = false, isOutgoing)
                }
            } else null
        } else {
            val phoneEx = PhoneHelper.getPhoneEx(phoneNumber)

            if (phoneEx == null) {
                Debug.Log.v(TAG, "reloadData: Phone number parsing failed, using fallback")
                ICEContact.Builder().apply { calledNumber = phoneNumber }.build()
            } else {

                val iceContactStateHandler = ICEContactStateHandler(context, phoneEx, phoneNumber, isOutgoing)

                val localContact = withIoContext {
                    iceContactStateHandler.fetchLocalContact()
                }

                Debug.Log.v(TAG, "reloadData: Got localContact: $localContact")

                // The return value of the remote fetch is only logged; the method's result comes
                // from the handler's contact property below.
                if (BaseICEManager.isAllowedToSearchForPersonDetailsViaServer(localContact)) {
                    withIoContext {
                        iceContactStateHandler
                            .fetchRemoteContact(ICEContactFetcher.CallerIdAction.OUTGOING_CALL)
                            .also { Debug.Log.v(TAG, "reloadData: Got remote contact: $it") }
                    }
                }

                // This is read before persist runs, so persist does not change the contact that is
                // returned.
                val mergedContact = iceContactStateHandler.contact
                Debug.Log.v(TAG, "reloadData: Got mergedContact: $mergedContact")

                withIoContext {
                    iceContactStateHandler.persist()
                }

                mergedContact
            }

        }

    }

}
