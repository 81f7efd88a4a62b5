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
import retrofit2.http.POST as l4a
import retrofit2.http.Body as yv0

/**
 * Every method blocks until its reply is parsed; call them only from a background thread.
 */
interface GeneralWebService {

    /**
     * getTime, verifyPhone, removeAccount and sendGCM declare nullable results, so callers must
     * handle null; sendContactCountries and sendFirstLaunch are declared non-null.
     */
    @WorkerThread
    @l4a("get_time")
    fun getTime(): DCTimeResponse?

    @WorkerThread
    @l4a("verify_phone")
    fun verifyPhone(@yv0 verifyPhoneRequest: DCVerifyPhoneRequest): DCVerifyPhoneResponse?

    @WorkerThread
    @l4a("delete_account")
    fun removeAccount(): DCRemoveAccountResponse?

    @WorkerThread
    @l4a("send_contact_countries")
    fun sendContactCountries(@yv0 sendContactCountriesRequest: DCSendContactCountriesRequest): BaseDCResponse

    @WorkerThread
    @l4a("first_launch")
    fun sendFirstLaunch(@yv0 sendFirstLaunchRequest: DCSendFirstLaunchRequest): BaseDCResponse

    @WorkerThread
    @l4a("albums/set_push_id")
    fun sendGCM(@yv0 sendGCMRequest: DCSendGCMRequest): BaseDCResponse?
}
