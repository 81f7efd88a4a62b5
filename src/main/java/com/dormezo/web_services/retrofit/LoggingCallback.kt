package com.dormezo.web_services.retrofit

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class LoggingCallback<T>(
    private val endpoint: String,
    private val callback: Callback<T>
) : Callback<T> {
    /**
     * This logs before forwarding, so the wrapped callback receives a response whose error body
     * was already read.
     */
    override fun onResponse(call: Call<T>, response: Response<T>) {
        logCallResponse(endpoint, response)
        callback.onResponse(call, response)
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        CallerIdApiLogger.logFailure(endpoint, t)
        callback.onFailure(call, t)
    }
}
