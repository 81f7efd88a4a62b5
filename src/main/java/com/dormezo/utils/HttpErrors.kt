package com.dormezo.utils

import retrofit2.HttpException

/** Whether this failure is an HTTP error response (a non-2xx status) of a Retrofit call. */
fun Throwable.isHttp(): Boolean = this is HttpException

/** The HTTP status of an HTTP error response, -1 for any other failure. */
val Throwable.httpCode: Int get() = (this as? HttpException)?.code() ?: -1
