/*
 * Retrofit interface to the sync service, where each POST sends a Gson request object as the JSON
 * body and returns the parsed reply type directly instead of a callback or wrapper. Every method
 * is marked @WorkerThread, so callers must invoke it off the main thread.
 */
package com.dormezo.web_services.smartcloud.sync

import androidx.annotation.WorkerThread
import com.dormezo.datacontract.response.DCInsertUserResponse
import com.dormezo.web_services.responses.BaseDCResponse
import com.dormezo.web_services.smartcloud.sync.request.DCGetNetworksByPhoneRequest
import com.dormezo.web_services.smartcloud.sync.request.DCGetPhoneInfoRequest
import com.dormezo.web_services.smartcloud.sync.request.DCInsertUserRequest
import com.dormezo.web_services.smartcloud.sync.request.DCInsertWrongMatchesRequest
import com.dormezo.web_services.smartcloud.sync.request.DCUpdateUserRequest
import com.dormezo.web_services.smartcloud.sync.response.DCGetNetworksByPhoneResponse
import com.dormezo.web_services.smartcloud.sync.response.DCGetPhoneInfoResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface SyncWebService {
    @WorkerThread
    @POST("get_phone_info")
    fun getPhoneInfo(@Body getPhoneInfoRequest: DCGetPhoneInfoRequest): DCGetPhoneInfoResponse

    /**
     * Unlike the other paths here, this one has a version prefix and no .php suffix, and it is the
     * only call whose reply is declared nullable, so callers must handle null.
     */
    @WorkerThread
    @POST("v4/get_networks_by_phones")
    fun getNetworksByPhone(@Body getNetworksByPhoneRequest: DCGetNetworksByPhoneRequest): DCGetNetworksByPhoneResponse?

    @WorkerThread
    @POST("insert_user.php")
    fun insertUser(@Body insertUserRequest: DCInsertUserRequest): DCInsertUserResponse

    /**
     * Uses the same reply type as insertUser, so one parsing path serves both creating and
     * updating a user.
     */
    @WorkerThread
    @POST("update_user_contacts_and_networks.php")
    fun updateUser(@Body updateUserRequest: DCUpdateUserRequest): DCInsertUserResponse

    /**
     * The reply is typed only as BaseDCResponse, so callers see no endpoint-specific fields.
     */
    @WorkerThread
    @POST("report_wrong_matches_by_phones.php")
    fun insertWrongMatches(@Body insertWrongMatchesRequest: DCInsertWrongMatchesRequest): BaseDCResponse
}
