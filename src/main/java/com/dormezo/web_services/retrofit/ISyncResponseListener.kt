/*
 * Callback receiving a request url together with its untyped response object.
 */
package com.dormezo.web_services.retrofit

interface ISyncResponseListener {
    fun onResponse(url: String, response: Any)
}
