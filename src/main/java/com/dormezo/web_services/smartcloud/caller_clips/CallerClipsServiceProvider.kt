package com.dormezo.web_services.smartcloud.caller_clips

import android.content.Context
import com.lanverel.annotations.EndPoint
import com.lanverel.service_construction.ServiceProvider
import com.squareup.okhttp.Interceptor
import com.squareup.okhttp.OkHttpClient
import unnamed.AppConfig
import unnamed.SessionPreferences

/**
 * Builds the clips service. Its interface names a placeholder host: requests go to the app's
 * configured backend instead, and carry the session's access token like the other backend calls.
 */
internal object CallerClipsServiceProvider {

    fun provide(context: Context): CallerClipsWebService {
        val declaredEndpoint = CallerClipsWebService::class.java.getAnnotation(EndPoint::class.java)!!.value
        val client = OkHttpClient()
        client.interceptors().add(Interceptor { chain ->
            val request = chain.request()
            val url = request.urlString()
            chain.proceed(
                if (url.startsWith(declaredEndpoint)) {
                    request.newBuilder().url(AppConfig.getBaseUrl() + url.substring(declaredEndpoint.length)).build()
                } else {
                    request
                }
            )
        })
        val provider = ServiceProvider(client)
        SessionPreferences.getSharedPreferences(context).getString("server_access_token", null)?.let {
            provider.addGlobalFormParam("ACCESS_TOKEN", it)
        }
        return provider.provide(CallerClipsWebService::class.java)
    }
}
