package com.dormezo.web_services.caller_id

import androidx.annotation.WorkerThread
import com.dormezo.web_services.caller_id.data_contract.request.DCGetCallerIdNetworksRequest
import com.dormezo.web_services.caller_id.data_contract.request.DCGetCallerIdRequest
import com.dormezo.web_services.caller_id.data_contract.request.DCGetCallerIdsRequest
import com.dormezo.web_services.caller_id.data_contract.request.DCGetPremiumMetaDataRequest
import com.dormezo.web_services.caller_id.data_contract.request.DCReportCallEndedRequest
import com.dormezo.web_services.caller_id.data_contract.request.DCReportSpamRequest
import com.dormezo.web_services.caller_id.data_contract.request.DCUpdateCallerIdRequest
import com.dormezo.web_services.caller_id.data_contract.response.DCGetCallerIdNetworksResponse
import com.dormezo.web_services.caller_id.data_contract.response.DCGetCallerIdsResponse
import com.dormezo.web_services.caller_id.data_contract.response.DCGetOfflineCallerIdsResponse
import com.dormezo.web_services.caller_id.data_contract.response.DCGetSpamResponse
import com.dormezo.web_services.caller_id.data_contract.response.DCSuggestNameResponse
import com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response.DCGetCallerIdResponse
import com.dormezo.web_services.responses.BaseDCResponse
import retrofit2.http.POST
import retrofit2.http.Body

/**
 * The CallerID web service
 */
interface CallerIDWebService {

    /**
     * Gets caller details for a given phone number
     */
    @WorkerThread
    @POST("caller_id/caller_id/v2")
    fun getCallerId(@Body dcRequest : DCGetCallerIdRequest): DCGetCallerIdResponse?

    /**
     * Updates caller details for a given phone number
     */
    @POST("caller_id/update_caller_id")
    @WorkerThread
    fun updateCallerId(@Body dcRequest: DCUpdateCallerIdRequest): DCSuggestNameResponse?

    /**
     * Report spam
     */
    @POST("caller_id/report_spam")
    @WorkerThread
    fun reportSpamWithDetails(@Body dcRequest: DCReportSpamRequest): BaseDCResponse?

    /**
     * Gets caller details for a batch of phone numbers
     */
    @POST("caller_id/caller_id_batch")
    @WorkerThread
    fun getCallerIds(@Body dcRequest: DCGetCallerIdsRequest): DCGetCallerIdsResponse?


    /**
     * Gets premium metadata for the given phone numbers
     */
    @POST("caller_id/premium_metadata")
    @WorkerThread
    fun getPremiumMetaData(@Body dcRequest: DCGetPremiumMetaDataRequest): DCGetCallerIdResponse?

    /**
     * get spam numbers
     */
    @POST("caller_id/get_spam")
    @WorkerThread
    fun getSpam(): DCGetSpamResponse?

    /**
     * get top phone numbers
     */
    @POST("caller_id/get_top_numbers")
    @WorkerThread
    fun getOfflineCallerIds(): DCGetOfflineCallerIdsResponse?

    /**
     * Gets caller social networks for a given phone number
     */
    @POST("caller_id/missed_caller_id")
    @WorkerThread
    fun getCallerIdSocialNetworks(@Body dcRequest: DCGetCallerIdNetworksRequest): DCGetCallerIdNetworksResponse?

    /**
     * Report end of a call
     */
    @POST("caller_id/report_call_ended")
    @WorkerThread
    fun reportCallEnded(@Body dcRequest: DCReportCallEndedRequest): BaseDCResponse?

}
