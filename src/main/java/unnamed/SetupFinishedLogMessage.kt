/*
 * Builds a log line giving the response code that billing setup finished with.
 */
package unnamed

import com.android.billingclient.api.BillingResult

class SetupFinishedLogMessage(private val result: BillingResult) : () -> String {
    override fun invoke(): String {
        return "Billing setup finished with responseCode=${result.responseCode}"
    }
}
