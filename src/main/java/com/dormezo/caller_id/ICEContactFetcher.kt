/*
 * Resolves caller-ID details for a phone number by combining a local lookup (saved caller-ID
 * database entries plus the device address book) with a response from a remote caller-ID service.
 * getContact runs both lookups at once on a shared thread pool and merges them, with local naming
 * and photo data laid over the remote record. getContactWithPriorityToLocalData stops at a named
 * local result and only otherwise asks a cached remote fetch. Failures are logged and degrade to
 * whatever was built so far, down to a contact holding only the called number. The retry flag on
 * remote results tells callers whether another remote attempt is wanted.
 */
package com.dormezo.caller_id

import unnamed.Logger as LogUtil

import android.annotation.SuppressLint
import android.content.Context

import androidx.annotation.WorkerThread

import lifecycle.ActivityLifecycleEvent

import com.dormezo.caller_id.db.CallerIdDBManager
import com.dormezo.caller_id.events.CallerIdSearchLimitReachedEvent
import com.dormezo.converters.LocalContactConverter
import com.dormezo.converters.RemoteContactConverter
import com.dormezo.helpers.PhoneNumberHelper.PhoneNumberEx
import com.dormezo.syncmeapp.App
import com.dormezo.utils.Debug
import com.dormezo.utils.PhoneUtil
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.withIoContext
import com.dormezo.web_services.retrofit.CallerIdApi
import com.dormezo.web_services.retrofit.HasCallerIdRequest
import com.dormezo.web_services.smartcloud.SMServicesFacade

import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import config.AppConfig

import contacts.DeviceContactLookup

class ICEContactFetcher {
    /**
     * The value string is sent as the action argument of the remote caller-ID call, and SEARCH
     * additionally sets that call's final boolean argument to true.
     */
    enum class CallerIdAction(val value: String) {
        SEARCH("search"),
        INCOMING_CALL("incoming_call"),
        OUTGOING_CALL("outgoing_call"),
        MISSED_CALL_CONTACT("missed_call_contact"),
        SMS("sms"),
        MESSAGE_OTHER_APP("message_other_app")
    }

    companion object {
        private const val TAG = "ICEContactFetcher"

        /**
         * A cached pool starts threads on demand and reuses idle ones, so parallel getContact
         * calls do not wait in a queue for each other.
         */
        private val executor: ExecutorService = Executors.newCachedThreadPool()
        /**
         * Resolved through App on every access instead of being held in a field.
         */
        private val callerIdApi: CallerIdApi
            get() = App.getInstance().callerIdApi
        private val context: Context
            get() = App.getInstance()

        @SuppressLint("MissingPermission")
        @WorkerThread
        fun getContact(phoneNumberEx: PhoneNumberEx, callerIdAction: CallerIdAction): ICEContact {
            // Both lookups are submitted before either is awaited, so the local and remote lookups
            // overlap.
            val localFuture = executor.submit(Callable { getLocalContact(phoneNumberEx) })
            val remoteFuture = executor.submit(Callable { getRemoteContact(phoneNumberEx, callerIdAction) })

            var localContact: ICEContact? = null
            try {
                // The local wait is capped at 5 seconds and the remote wait at 10 more, so the
                // caller blocks for at most about 15 seconds.
                localContact = localFuture.get(5, TimeUnit.SECONDS)
                val remoteContact = remoteFuture.get(10, TimeUnit.SECONDS)

                return mergeContacts(localContact!!, remoteContact)
            } catch (e: Exception) {
                LogUtil.logException(e)
                // A timeout or failure on the remote wait returns the local contact unmerged; if
                // the local wait itself failed, the result holds only the called number.
                return localContact ?: ICEContact.Builder().apply { calledNumber = phoneNumberEx.number }.build()
            }
        }

        @SuppressLint("MissingPermission")
        @WorkerThread
        suspend fun getContactWithPriorityToLocalData(phoneNumberEx: PhoneNumberEx, callerIdAction: CallerIdAction): ICEContact {
            var localContact: ICEContact? = getLocalContact(phoneNumberEx)
            // A local result without a name is dropped, so an unnamed local hit still leads to the
            // remote fetch.
            localContact = localContact?.takeIf { it.contactName != null } //contact name must be set, otherwise more complex mechanism of fetching will happen
            if (localContact == null) return fetchRemoteContactCached(phoneNumberEx, callerIdAction)
            return localContact
        }

        @WorkerThread
        fun getLocalContact(phoneNumberEx: PhoneNumberEx): ICEContact {
            // The number is set before any lookup, so even when a lookup throws, the returned
            // contact still carries it.
            val builder = ICEContact.Builder()
            builder.calledNumber = phoneNumberEx.number
            try {
                val phoneNumber = phoneNumberEx.number

                // A saved search entity wins; the suggested-name entity is read only when no
                // search entity exists.
                val en = CallerIdDBManager.getSearchContactEntity(phoneNumber)
                if (en != null) {
                    LocalContactConverter().convert(en, builder)
                    builder.withContactName(en.name)

                    FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.DURING_CALL__DATA_HISTORY_APPEARED)
                } else {
                    CallerIdDBManager.getSuggestedNameEntity(phoneNumber)?.apply {
                        builder.withContactName(this.suggestedName)
                    }
                }

                // The address book lookup runs in every case: a non-empty address book name
                // replaces any database name, and the device localId is used only when conversion
                // left it unset.
                val dc = DeviceContactLookup.findContact(context, phoneNumber)
                if (dc != null) {
                    builder.addressBookName = dc.addressBookName
                    builder.isDeviceContact = true

                    if (builder.addressBookName?.isNotEmpty() == true) {
                        builder.contactName = dc.addressBookName
                    }

                    builder.contactKey = dc.contactKey
                    if (builder.localId == null) {
                        builder.localId = dc.localId
                    }
                    val deviceURI = dc.photoPath
                    if (deviceURI != null) {
                        builder.contactPhotoPath = deviceURI
                    }

                    FireBaseAnalytics.trackCallerIdEvent(FireBaseAnalytics.AnalyticsCallerIdEvent.DURING_CALL__DATA_AB_APPEARED)
                }
            } catch (e: Exception) {
                LogUtil.logException(e)
            }

            return builder.build()
        }

        @WorkerThread
        fun getRemoteContact(phoneNumberEx: PhoneNumberEx, action: CallerIdAction?): ICEContact {
            val builder = ICEContact.Builder()
            builder.calledNumber = phoneNumberEx.number

            val internetOn = PhoneUtil.isInternetOn(context)
            // The full remote lookup happens only when the device is online and caller ID is
            // enabled in settings.
            if (internetOn && AppConfig.settings.isCallerIdEnabled) { //option to turn Caller ID on/off
                try {
                    val response = SMServicesFacade.INSTANCE
                            .getCallerIdService()
                            .getCallerId(phoneNumberEx.number,
                                    ((action ?: ICEContactFetcher.CallerIdAction.SEARCH).value),
                                    Locale.getDefault().toString(),
                                    true,
                                    action == ICEContactFetcher.CallerIdAction.SEARCH
                            )
                    Debug.Log.v("CallerId", "ICEContactFetcher : getRemoteContact : response : $response")

                    if (response != null) {
                        // On error code 105 the limit event is dispatched and no remote fields are
                        // copied, yet no retry is flagged. A null response leaves the flag at the
                        // builder's starting value.
                        if (response.errorCode == 105) {
                            CallerIdSearchLimitReachedEvent().dispatch()
                            builder.isRetryFetchRequired = false
                        } else {
                            RemoteContactConverter().convert(response, builder)
                            builder.isRetryFetchRequired = false
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.logException(e)
                    // Exceptions, such as network failures, mark the contact for a later retry.
                    builder.isRetryFetchRequired = true
                }

                return builder.build()
            } else {
                // With caller ID off or offline, only the lighter existence check runs (when
                // online), and retry is always flagged.
                if (internetOn) {
                    builder.hasRemoteCallerId = hasRemoteCallerId(phoneNumberEx)
                }
                builder.isRetryFetchRequired = true
            }

            return builder.build()
        }

        @WorkerThread
        fun hasRemoteCallerId(phoneNumberEx: PhoneNumberEx): Boolean? {
            try {
                val phone = phoneNumberEx.number
                // The result has three states: false for a blank number, null when the answer is
                // unknown (offline, failed call, unsuccessful or empty response), otherwise the
                // API's hasCallerId value.
                if (phone.isBlank()) {
                    Debug.Log.e("CallerId", "hasRemoteCallerId: empty phone -> false")
                    return false
                }

                if (!PhoneUtil.isInternetOn(context)) {
                    Debug.Log.e("CallerId", "hasRemoteCallerId: no internet -> null")
                    return null
                }

                // runCatching turns a failed execute into a null response, which then yields null
                // below.
                val response = runCatching {
                    callerIdApi.hasCallerIdCall(HasCallerIdRequest(phone)).execute()
                }.getOrElse { t ->
                    Debug.Log.v("CallerId", "hasRemoteCallerId: error: $t")
                    null
                }
                val result = response?.body()
                val valueFromApi = if (response?.isSuccessful == true && result != null) {
                    result.hasCallerId
                } else {
                    null
                }

                Debug.Log.v("CallerId", "hasRemoteCallerId: $valueFromApi :: response: $response")
                return valueFromApi
            } catch (e: Throwable) {
                Debug.Log.v("CallerId", "hasRemoteCallerId: error: $e")
                return null
            }
        }

        /**
         * The remote contact is the base. Device flag, address book name and contact key are
         * copied from local even when null or false, overwriting remote values. Name and photo
         * paths replace remote values only when local has them: a blank local name keeps the
         * remote name.
         */
        fun mergeContacts(localContact: ICEContact, remoteContact: ICEContact?): ICEContact {
            if (remoteContact == null) return localContact
            val finalBuilder = remoteContact.buildUpon()

            finalBuilder.isDeviceContact = localContact.isDeviceContact
            finalBuilder.addressBookName = localContact.addressBookName
            finalBuilder.contactKey = localContact.contactKey

            localContact.contactName?.takeIf { it.isNotBlank() }?.apply {
                finalBuilder.contactName = this
            }

            localContact.photoThumbnailPath?.apply {
                finalBuilder.contactPhotoThumbnailPath = this
            }
            localContact.photoPath?.apply {
                finalBuilder.contactPhotoPath = this
            }

            val lifecycleEvent = ActivityLifecycleEvent.ON_ACTIVITY_CREATED
            finalBuilder.contactName
            return finalBuilder.build()
        }

        /**
         * The shared cached request is awaited inside withIoContext, so several callers for one
         * number can reuse one remote fetch.
         */
        @WorkerThread
        private suspend fun fetchRemoteContactCached(phoneNumberEx: PhoneNumberEx, callerIdAction: CallerIdAction) = withIoContext {
            return@withIoContext RemoteContactCache.getRemoteContact(phoneNumberEx, callerIdAction).await()
        }
    }
}
