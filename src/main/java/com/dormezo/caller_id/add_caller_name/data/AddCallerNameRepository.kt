/*
 * Sends a user's suggested caller name to the caller ID API and turns the reply into a
 * SubmitCallerNameResult. reportName builds the request, logs it, awaits the suspending API call,
 * then passes the response and the requested gift days to toResult.
 */
package com.dormezo.caller_id.add_caller_name.data

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.dormezo.caller_id.add_caller_name.domain.AddCallerNameCallType
import com.dormezo.caller_id.add_caller_name.domain.SubmitCallerNameResult
import com.dormezo.syncmeapp.App
import com.dormezo.utils.Debug
import com.dormezo.utils.PhoneUtil
import com.dormezo.web_services.retrofit.CallerIdApi
import com.dormezo.web_services.retrofit.ReportCallerNameRequest
import com.dormezo.web_services.retrofit.ReportCallerNameResponse
import com.dormezo.web_services.retrofit.isSuccess
import unnamed.EntryPointAccess
import unnamed.LogTag
import unnamed.Logger

class AddCallerNameRepository(private val callerIdApi: CallerIdApi) {

    /**
     * Lets callers that have only a Context build the repository; the API comes from that
     * context's entry point.
     */
    constructor(context: Context) : this(
        EntryPointAccess.getEntryPoint(context).callerIdApi()
    )

    suspend fun reportName(
        phone: String,
        currentName: String?,
        suggestedName: String,
        callType: AddCallerNameCallType?,
        isIncoming: Boolean,
        giftDays: Int
    ): SubmitCallerNameResult {
        // A null currentName is sent as an empty string, and a null callType sends no category
        // value.
        val request = ReportCallerNameRequest(
            phone,
            currentName ?: "",
            suggestedName,
            giftDays,
            callType?.serverValue,
            isIncoming,
            PhoneUtil.getUuid(App.instance)
        )
        // Logs the device identifier taken from PhoneUtil.getUuid and sent with the request.
        Debug.Log.d(LOG_TAG, "update_caller_id request: mixpanelId=${request.mixpanelId}")

        // Only the last 4 digits of the phone number are logged; a missing call type shows as <omitted>.
        Logger.info(LogTag.AFTER_CALL, {
            "[SMA-2881] repository.reportName: call_type=${callType?.serverValue ?: "<omitted>"}, " +
                "phone=***${phone.takeLast(4)}"
        })
        val response = callerIdApi.reportCallerName(request)
        // The requested giftDays is passed on because Success reports that number, not one read
        // from the response.
        return response.toResult(giftDays)
    }

    @VisibleForTesting
    internal fun ReportCallerNameResponse.toResult(requestedGiftDays: Int): SubmitCallerNameResult {
        // A null purchases list becomes empty, so Success never gets null.
        val grantedPurchases = purchases.orEmpty()
        Debug.Log.d(LOG_TAG, "update_caller_id -> rewarded=$rewarded, rejectReason=$rewardRejectReason, granted=${grantedPurchases.map { "${it.product}/${it.billingPeriod} exp=${it.expirationDate}" }}, errorCode=$errorCode")
        // Error 8202 is an invalid name, 4102 an invalid phone number; both are checked before success.
        return when {
            errorCode == 8202 -> SubmitCallerNameResult.InvalidName

            errorCode == 4102 -> {
                Logger.info(LogTag.AFTER_CALL, {
                    "[SMA-2881] repository.toResult: error 4102 Invalid phone number -> InvalidPhone (terminal)"
                })
                SubmitCallerNameResult.InvalidPhone
            }

            // Branch order matters: codes 8202 and 4102 win even if isSuccess is false, so only
            // other failures become ServerError.
            !isSuccess -> SubmitCallerNameResult.ServerError

            // A blank or null reject reason falls through to Success.
            !rewardRejectReason.isNullOrBlank() -> SubmitCallerNameResult.Rejected(rewardRejectReason)

            else -> SubmitCallerNameResult.Success(
                grantedPurchases,
                requestedGiftDays
            )
        }
    }

    private companion object {
        const val LOG_TAG = "AddCallerName"
    }
}
