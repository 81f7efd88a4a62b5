/*
 * Declares a body-less Retrofit POST to calls_assistant/get_link that returns the link response
 * directly, so callers must run it off the main thread.
 */
package com.dormezo.web_services.missed_call_assistant

import androidx.annotation.WorkerThread

import com.dormezo.web_services.missed_call_assistant.response.DCMissedCallAssistantLinkResponse

import retrofit2.http.POST

interface MissedCallAssistantWebService {
    @WorkerThread
    @POST("calls_assistant/get_link")
    fun getSmsLink(): DCMissedCallAssistantLinkResponse
}
