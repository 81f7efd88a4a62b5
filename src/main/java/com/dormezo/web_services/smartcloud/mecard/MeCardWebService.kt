/*
 * Retrofit interface for looking up and saving MeCard entries on the server. Both calls are
 * blocking POSTs marked for worker threads.
 */
package com.dormezo.web_services.smartcloud.mecard

import androidx.annotation.WorkerThread

import com.dormezo.web_services.smartcloud.mecard.request.DCGetMeCardsByPhonesRequest
import com.dormezo.web_services.smartcloud.mecard.request.DCSaveMeCardRequest
import com.dormezo.web_services.smartcloud.mecard.response.DCGetMeCardsResponse
import com.dormezo.web_services.smartcloud.mecard.response.DCUploadMeCardResponse

import retrofit2.http.Body
import retrofit2.http.POST

interface MeCardWebService {

    /**
     * Sends a list of phone numbers and returns the matching cards in one response.
     */
    @WorkerThread
    @POST("mecards2/find_by_phone")
    fun getMeCardsByPhones(@Body request: DCGetMeCardsByPhonesRequest): DCGetMeCardsResponse

    /**
     * Uploads a single card entity.
     */
    @WorkerThread
    @POST("mecards2/insert")
    fun saveMeCard(@Body request: DCSaveMeCardRequest): DCUploadMeCardResponse
}
