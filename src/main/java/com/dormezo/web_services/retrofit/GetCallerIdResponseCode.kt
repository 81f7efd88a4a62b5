/*
 * Integer result codes for caller id lookups, where 0 means found, matching
 * ICallerIdResponse.ERROR_CODE_OK.
 */
package com.dormezo.web_services.retrofit

object GetCallerIdResponseCode {
    private const val serialVersionUID = 7747386132720477876L
    const val CALLER_ID_FOUND = 0
    const val CALLER_ID_LIMIT_REACHED = 105
    const val CALLER_ID_TIME_QUOTA_LIMIT_ERROR = 1011
    const val CALLER_ID_INVALID_PHONE = 4102
    const val CALLER_ID_DISABLED_ERROR = 8201
    const val CALLER_ID_INVALID_NAME = 8202
    const val CALLER_ID_NO_DATA_FOUND = 8203
}
