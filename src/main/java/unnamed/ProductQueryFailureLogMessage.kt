/*
 * Builds a log line for a failed product query from the result's response code and debug message.
 */
package unnamed

import com.android.billingclient.api.BillingResult

class ProductQueryFailureLogMessage(private val result: BillingResult) : () -> String {
    override fun invoke(): String {
        return "Product details query failed (non-retryable): responseCode=${result.responseCode}, debugMessage=${result.debugMessage}"
    }
}
