/*
 * Shared error fields for caller id replies; ERROR_CODE_OK, zero, means success.
 */
package com.dormezo.web_services.retrofit

interface ICallerIdResponse {

    val errorCode: Int

    val errorDescription: String?

    companion object{
        const val ERROR_CODE_OK = 0
    }

}
