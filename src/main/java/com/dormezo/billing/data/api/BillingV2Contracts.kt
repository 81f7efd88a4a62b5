/*
 * Holds a file-private error code constant whose value zero means success.
 */
package com.dormezo.billing.data.api

private const val ICallerIdResponseErrorCodeOk = 0
