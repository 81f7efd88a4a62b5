/*
 * Treats a response as successful only when its error code equals zero.
 */
package com.dormezo.billing.data.api

private const val ERROR_CODE_OK = 0

fun IPurchaseDCResponse.isSuccess() = errorCode == ERROR_CODE_OK
