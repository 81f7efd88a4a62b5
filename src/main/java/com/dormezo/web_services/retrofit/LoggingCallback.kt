package com.dormezo.web_services.retrofit

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class LoggingCallback<T>(
    private val endpoint: String,
    private val callback: Callback<T>
) : Callback<T> {
    /**
     * This logs before forwarding; the log only peeks at the error body, so the wrapped callback
     * can still read it.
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
