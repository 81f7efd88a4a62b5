/*
 * Error code and optional description shared by purchase response types.
 */
package com.dormezo.billing.data.api

interface IPurchaseDCResponse {
    val errorCode: Int
    val errorDescription: String?
}
