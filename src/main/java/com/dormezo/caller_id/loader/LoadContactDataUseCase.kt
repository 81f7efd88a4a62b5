/*
 * Resolves caller details for a phone number in two stages: a local lookup, then an optional
 * server lookup, both run through one ICEContactStateHandler built from the parsed number.
 * loadData streams the stages as a Flow, emitting the local contact first and then the handler's
 * merged contact if the server returned something. load runs the same steps and returns only the
 * final contact. When PhoneHelper.getPhoneEx yields null, both skip lookups and return a contact
 * holding just the raw number.
 */
package com.dormezo.caller_id.loader

import android.content.Context

import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.fetcher.ICEContactFetcher
import com.dormezo.caller_id.ice.BaseICEManager
import com.dormezo.caller_id.ice.ICEContactStateHandler
import com.dormezo.utils.Debug
import com.dormezo.utils.flowOnIo
import com.dormezo.utils.withIoContext

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOf

import javax.inject.Inject

import unnamed.PhoneHelper

class LoadContactDataUseCase @Inject constructor(
    private val context: Context
) : ILoadContactDataUseCase {

    override fun loadData(phoneNumber: String, isOutgoing: Boolean): Flow<ICEContact> = with(PhoneHelper.getPhoneEx(phoneNumber)) {
        when {
            // A single-value flow, so collectors still receive one contact when parsing fails.
            this == null -> flowOf(ICEContact.Builder().apply { calledNumber = phoneNumber }.build().also { Debug.Log.v(TAG, "loadData: Phone number parsing failed, using fallback") })
            else -> callbackFlow {
                // this@with is the parsed phone object; a plain this here would be the
                // callbackFlow producer scope.
                val iceContactStateHandler = ICEContactStateHandler(context, this@with, phoneNumber, isOutgoing)

                // First step is to fetch contact (or its placeholder)
                val localContact = withIoContext { iceContactStateHandler.fetchLocalContact() }.also { Debug.Log.v(TAG, "loadData: Got localContact: $it") }

                // Sent before the server call so collectors get the local result without waiting
                // for the network.
                trySend(localContact)

                // Second step is to fetch contact details remotely, from server
                if (BaseICEManager.isAllowedToSearchForPersonDetailsViaServer(localContact)) {
                    val remoteContact = iceContactStateHandler.fetchRemoteContact(ICEContactFetcher.CallerIdAction.OUTGOING_CALL).also { Debug.Log.v(TAG, "loadData: Got remote contact: $it") }

                    // the merged contact is emitted only when a remote contact was found
                    remoteContact?.let { iceContactStateHandler.contact }?.also { Debug.Log.v(TAG, "loadData: Got mergedContact: $it") }?.also {
                        // it is the handler's contact property, not remoteContact; the remote
                        // result only decides whether this second emission happens.
                        trySend(it)
                    }
                }

                // Closing the channel lets awaitClose below return at once instead of suspending
                // the producer indefinitely.
                close()

                // callbackFlow requires awaitClose; without it the builder throws when this block
                // completes.
                awaitClose {
                    Debug.Log.v(TAG, "loadData: Done!")
                }
            }.flowOnIo()
        }
    }

    override suspend fun load(phoneNumber: String, isOutgoing: Boolean): ICEContact = with(PhoneHelper.getPhoneEx(phoneNumber)) {
        when {
            this == null -> ICEContact.Builder().apply { calledNumber = phoneNumber }.build().also { Debug.Log.v(TAG, "loadData: Phone number parsing failed, using fallback") }
            else -> {
                val iceContactStateHandler = ICEContactStateHandler(context, this@with, phoneNumber, isOutgoing)

                // First step is to fetch contact (or its placeholder)
                val localContact = withIoContext { iceContactStateHandler.fetchLocalContact() }.also { Debug.Log.v(TAG, "loadData: Got localContact: $it") }

                // Second step is to fetch contact details remotely, from server
                if (BaseICEManager.isAllowedToSearchForPersonDetailsViaServer(localContact)) {
                    // The fetched value is only logged; the handler keeps the remote data, which
                    // the contact read below reflects.
                    withIoContext { iceContactStateHandler.fetchRemoteContact(ICEContactFetcher.CallerIdAction.OUTGOING_CALL) }.also { Debug.Log.v(TAG, "loadData: Got remote contact: $it") }
                }

                // Returns the handler's contact whether the server step ran, was skipped or found
                // nothing.
                iceContactStateHandler.contact.also { Debug.Log.v(TAG, "loadData: Got mergedContact: $it") }
            }
        }
    }

    companion object {
        private const val TAG = "LoadContactDataUseCase"
    }
}
