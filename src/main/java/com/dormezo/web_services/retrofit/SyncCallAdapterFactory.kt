/*
 * Retrofit factory that turns service methods with non-Call return types into blocking calls.
 * adapt runs the request on the calling thread and returns the body. It passes each non-null body,
 * with the request URL, to the optional listener. Replies that are not successful are logged,
 * their error body is closed, and they are thrown as HttpException.
 */
package com.dormezo.web_services.retrofit

import java.lang.reflect.Type
import unnamed.CrashlyticsHelper

class SyncCallAdapterFactory(private val responseListener: ISyncResponseListener? = null) : retrofit2.CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: retrofit2.Retrofit): retrofit2.CallAdapter<*, *>? {
        return if (retrofit2.CallAdapter.Factory.getRawType(returnType) == retrofit2.Call::class.java) {
            // Plain Call return types are left to other adapters.
            null
        } else object : retrofit2.CallAdapter<Any, Any> {

            override fun responseType(): Type {
                // The declared return type is used as the body type, so the converter parses the
                // reply straight into it.
                return returnType
            }

            override fun adapt(call: retrofit2.Call<Any>): Any? {
                val response = call.execute()
                if (response.isSuccessful) {
                    // A successful reply with no body returns null and does not call the listener.
                    return response.body()?.also { responseListener?.onResponse(call.request().url.toString(), it) }
                } else {
                    CrashlyticsHelper.logError("SyncCallAdapterFactory execute error code:${response.code()} url:${call.request().url}")
                    // The error body is closed before throwing, which releases the underlying
                    // connection.
                    response.errorBody()?.close()
                    throw retrofit2.HttpException(response)
                }
            }
        }
    }
}
