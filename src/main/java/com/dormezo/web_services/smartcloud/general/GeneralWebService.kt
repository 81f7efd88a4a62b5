/*
 * Retrofit interface for general account and device endpoints. Each method is a POST to a path
 * relative to the service's base URL. Four of the calls send a Gson-serialised request body.
 * getTime and removeAccount send none. Four methods declare nullable return types, so callers must
 * handle null from those.
 */
package com.dormezo.web_services.smartcloud.general

import androidx.annotation.WorkerThread
import com.dormezo.web_services.responses.BaseDCResponse
import com.dormezo.web_services.smartcloud.general.data_contract.request.DCSendContactCountriesRequest
import com.dormezo.web_services.smartcloud.general.data_contract.request.DCSendFirstLaunchRequest
import com.dormezo.web_services.smartcloud.general.data_contract.request.DCSendGCMRequest
import com.dormezo.web_services.smartcloud.general.data_contract.request.DCVerifyPhoneRequest
import com.dormezo.web_services.smartcloud.general.data_contract.response.DCRemoveAccountResponse
import com.dormezo.web_services.smartcloud.general.data_contract.response.DCTimeResponse
import com.dormezo.web_services.smartcloud.general.data_contract.response.DCVerifyPhoneResponse
import retrofit2.http.POST
import retrofit2.http.Body

interface GeneralWebService {

    @WorkerThread
    @POST("get_time")
    fun getTime(): DCTimeResponse?

    @WorkerThread
    @POST("verify_phone")
    fun verifyPhone(@Body verifyPhoneRequest: DCVerifyPhoneRequest): DCVerifyPhoneResponse?

    @WorkerThread
    @POST("delete_account")
    fun removeAccount(): DCRemoveAccountResponse?

    @WorkerThread
    @POST("send_contact_countries")
    fun sendContactCountries(@Body sendContactCountriesRequest: DCSendContactCountriesRequest): BaseDCResponse

    /**
     * Unlike the nullable methods around it, this method and sendContactCountries declare a
     * non-null BaseDCResponse.
     */
    @WorkerThread
    @POST("first_launch")
    fun sendFirstLaunch(@Body sendFirstLaunchRequest: DCSendFirstLaunchRequest): BaseDCResponse

    /**
     * This is the only endpoint in this interface under the albums/ path.
     */
    @WorkerThread
    @POST("albums/set_push_id")
    fun sendGCM(@Body sendGCMRequest: DCSendGCMRequest): BaseDCResponse?
}
