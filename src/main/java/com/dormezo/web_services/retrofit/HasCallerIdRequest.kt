/*
 * Gson body carrying the phone number under the key "phone".
 */
package com.dormezo.web_services.retrofit

import com.google.gson.annotations.SerializedName

data class HasCallerIdRequest(@SerializedName("phone") val phone: String)
