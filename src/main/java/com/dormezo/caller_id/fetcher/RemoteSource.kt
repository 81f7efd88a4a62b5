/*
 * Looks up a number on the caller-ID web service and turns the reply into an ICEContact. In the
 * result, isRetryFetchRequired marks whether the remote answer is final; ContactMerger uses this
 * flag to choose between the local and remote contact as its base. When the device is offline or
 * the feature flag is off, the full lookup is skipped. Only while online is a lighter hasCallerId
 * probe made. getCached hands the lookup to RemoteContactCache on the IO context.
 */
package com.dormezo.caller_id.fetcher

import android.content.Context
import androidx.annotation.WorkerThread
import com.dormezo.caller_id.CallerIdLimitReachedException
import com.dormezo.caller_id.ICEContact
import com.dormezo.caller_id.RemoteContactCache
import com.dormezo.caller_id.events.CallerIdSearchLimitReachedEvent
import com.dormezo.caller_id.fetcher.ICEContactFetcher.CallerIdAction
import com.dormezo.utils.Debug
import com.dormezo.utils.PhoneUtil
import com.dormezo.utils.withIoContext
import com.dormezo.web_services.caller_id.data_contract.request.DCGetCallerIdRequest
import com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response.DCGetCallerIdResponse
import com.dormezo.web_services.retrofit.CallerIdApi
import com.dormezo.web_services.retrofit.HasCallerIdRequest
import java.util.Locale
import unnamed.CallerIdMapper
import unnamed.CallerIdModule
import unnamed.EntryPointAccess
import unnamed.Logger as ExceptionLogger
import unnamed.PhoneHelper.PhoneNumberEx

object RemoteSource {

    /**
     * Returns one of three results. It returns false for a blank number. It returns null when
     * offline, on any network failure, on a non-2xx response, or when the body or its field is
     * missing. Otherwise it returns the server's own value.
     */
    private fun hasRemoteCallerId(context: Context,
                                 callerIdApi: CallerIdApi,
                                 phoneNumberEx: PhoneNumberEx): Boolean? {
        val normalizedPhoneNumber = phoneNumberEx.normalizedPhoneNumber

        if (normalizedPhoneNumber.isBlank()) {
            Debug.Log.e("ICEContactFetcher", "hasRemoteCallerId: empty phone → false")
            return false
        }

        if (!PhoneUtil.isInternetOn(context)) {
            Debug.Log.e("ICEContactFetcher", "hasRemoteCallerId: no internet → null")
            return null
        }

        // Any transport failure or unsuccessful response degrades to null instead of crashing
        val response = runCatching {
            // execute() is a synchronous call, so this blocks the calling thread.
            callerIdApi.hasCallerIdCall(HasCallerIdRequest(normalizedPhoneNumber)).execute()
        }.onFailure { e ->
            Debug.Log.v("ICEContactFetcher", "hasRemoteCallerId network error: $e")
        }.getOrNull()?.takeIf { it.isSuccessful }

        val body = response?.body()
        val hasCallerId = body?.hasCallerId

        Debug.Log.d("ICEContactFetcher",
            "hasRemoteCallerId: phone=$normalizedPhoneNumber hasCallerId=$hasCallerId " +
                    "errorCode=${body?.errorCode} errorDescription=${body?.errorDescription}")

        return hasCallerId
    }

    /**
     * The result is final when isRetryFetchRequired is false. A search-limit reply during a SEARCH
     * action is thrown instead of returned.
     */
    @WorkerThread
    @Throws(CallerIdLimitReachedException::class)
    fun get(
        context: Context,
        callerIdApi: CallerIdApi,
        phoneNumberEx: PhoneNumberEx,
        action: CallerIdAction?,
    ): ICEContact {
        val normalizedPhoneNumber = phoneNumberEx.normalizedPhoneNumber

        val iceBuilder = ICEContact
            .Builder()
            .apply { calledNumber = normalizedPhoneNumber }

        // There are two cases here. If online but the flag is disabled, only the probe result is
        // recorded. If offline, hasRemoteCallerId keeps its builder default. Both cases return
        // with isRetryFetchRequired true.
        if (!PhoneUtil.isInternetOn(context) || !CallerIdModule.isFeatureFlagEnabled()) {
            if (PhoneUtil.isInternetOn(context)) {
                iceBuilder.hasRemoteCallerId = hasRemoteCallerId(context, callerIdApi, phoneNumberEx)
            }

            iceBuilder.isRetryFetchRequired = true
            return iceBuilder.build()
        }

        // Start time is used only for the took=ms durations in the logs.
        val start = System.currentTimeMillis()
        try {
            Debug.Log.v("ICEContactFetcher", "getRemoteContact request: phone=$normalizedPhoneNumber action=${action?.value}")
            // A null action is sent as SEARCH. The locale goes as its toString form, e.g. en_US.
            // The last argument is true only when the caller passed SEARCH explicitly.
            val remoteContact: DCGetCallerIdResponse? = EntryPointAccess
                .fromContext(context)
                .webServiceManager()
                .callerIdService
                .getCallerId(
                    DCGetCallerIdRequest(
                        normalizedPhoneNumber,
                        (action ?: CallerIdAction.SEARCH).value,
                        Locale.getDefault().toString(),
                        true,
                        action == CallerIdAction.SEARCH
                    )
                )

            Debug.Log.v("ICEContactFetcher",
                "getRemoteContact response: took=${System.currentTimeMillis() - start}ms " +
                        "phone=$normalizedPhoneNumber errorCode=${remoteContact?.errorCode} " +
                        "hasName=${remoteContact?.contactName != null} :: $remoteContact")

            // For a null response no branch runs, and isRetryFetchRequired keeps the builder's
            // default.
            if (remoteContact != null) {
                when {
                    // Error 105 is treated as the search limit. With action SEARCH it throws. With
                    // any other action, including null (even though null is sent as SEARCH), it
                    // dispatches the limit event and returns a contact with only calledNumber,
                    // marked final.
                    remoteContact.errorCode == 105 && action == CallerIdAction.SEARCH -> throw CallerIdLimitReachedException()
                    remoteContact.errorCode == 105 -> {
                        //notify that the search limit was reached
                        CallerIdSearchLimitReachedEvent().dispatch()

                        iceBuilder.isRetryFetchRequired = false
                    }

                    else -> {
                        // Any other reply is mapped, including other non-null error codes.
                        CallerIdMapper.mapWebRemotecontactToIceContact(
                            remoteContact,
                            iceBuilder
                        )

                        iceBuilder.isRetryFetchRequired = false
                    }
                }
            }
        } catch (limitReached: CallerIdLimitReachedException) {
            // Rethrown here so that the generic Exception clause below, which turns failures into
            // a retry, does not swallow it.
            throw limitReached
        } catch (exception: Exception) {
            Debug.Log.w("ICEContactFetcher",
                "getRemoteContact failed: took=${System.currentTimeMillis() - start}ms " +
                        "phone=$normalizedPhoneNumber error=${exception.javaClass.simpleName}: ${exception.message}")
            ExceptionLogger.logThrowable(exception)
            // Any other failure returns the bare contact and asks for a retry.
            iceBuilder.isRetryFetchRequired = true
        }

        return iceBuilder.build()
    }


    /**
     * Switches to the IO context and suspends until RemoteContactCache's deferred result for this
     * number and action completes.
     */
    @WorkerThread
    suspend fun getCached(phoneNumberEx: PhoneNumberEx, action: CallerIdAction?): ICEContact = withIoContext {
        RemoteContactCache
            .getRemoteContact(phoneNumberEx, action)
            .await()
    }
}
