/*
 * Builds a one-line log summary of a Purchase that shows only whether a token exists and its last
 * six characters, with a null or empty token shown as "none".
 */
package unnamed

import com.dormezo.billing.data.Purchase

import kotlin.text.takeLast

internal fun Purchase.describePurchase(): String {
    val purchaseToken = purchaseData?.purchaseToken
    return "{productId=$productId, platformType=$platformType, basePlanId=$basePlanId, offerId=$offerId, price=$price ${currency.orEmpty()}, hasToken=${!purchaseToken.isNullOrEmpty()}, tokenTail=${purchaseToken.tokenTail()}, orderId=${purchaseData?.orderId}, purchaseState=${purchaseData?.purchaseState}}"
}

internal fun String?.tokenTail(): String {
    return if (isNullOrEmpty()) "none" else "...${takeLast(6)}"
}
