/*
 * Retrofit calls for Instagram: a raw-body GET to any URL and a user details lookup.
 */
package com.dormezo.web_services.third_party.instagram

import androidx.annotation.WorkerThread
import com.dormezo.web_services.third_party.instagram.response.DCGetUserDetailsResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Url

interface InstagramWebService {

    /**
     * The full address is given per call, overriding any base URL.
     */
    @WorkerThread
    @GET
    fun sendRequest(@Url url: String): String

    @WorkerThread
    @GET("https://i.instagram.com/api/v1/users/{user_id}/info/")
    fun getUserDetailsResponse(@Path("user_id") userId: String): DCGetUserDetailsResponse
}
