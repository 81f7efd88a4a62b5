package com.dormezo.web_services.retrofit

import com.dormezo.web_services.smartcloud.general.data_contract.request.DCMyInfoRequest
import com.dormezo.web_services.smartcloud.general.data_contract.request.DCRegisterRequest
import com.dormezo.web_services.smartcloud.general.data_contract.response.DCRegisterUserResponse
import com.dormezo.web_services.smartcloud.general.data_contract.response.DCUserInfoResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface RegisterApi {

    /**
     * The request defaults to one without a singular id, so myInfo() can be called without a body
     * argument (Retrofit refuses a null body).
     */
    @POST("my_info")
    suspend fun myInfo(@Body request: DCMyInfoRequest = DCMyInfoRequest()): DCUserInfoResponse

    /**
     * Unlike myInfo, register requires a non-null request body.
     */
    @POST("register_2")
    suspend fun register(@Body request: DCRegisterRequest): DCRegisterUserResponse
}
