/*
 * Flattens a failed purchase result into string key-value pairs, leaving out absent or blank
 * fields and capping the length of the debug message.
 */
package unnamed

data class PurchaseFailureDetails(
    val responseCode: Int,
    val debugMessage: String?,
    val launchContext: BillingManager.PurchaseResult.LaunchContext?,
    val fromAcknowledge: Boolean
) {
    companion object {
        /**
         * Copies the response code and debug message out of the error's billing result, along with
         * its launch context and acknowledge flag.
         */
        fun fromError(error: BillingManager.PurchaseResult.Error): PurchaseFailureDetails {
            return PurchaseFailureDetails(
                responseCode = error.billingResult.responseCode,
                debugMessage = error.billingResult.debugMessage,
                launchContext = error.launchContext,
                fromAcknowledge = error.fromAcknowledge
            )
        }
    }

    fun toMap(): Map<String, String> {
        return buildMap {
            put("response_code", responseCode.toString())
            // Blank messages are left out, and long ones are cut to their first 100 characters.
            debugMessage?.takeIf { it.isNotBlank() }?.let { put("debug_message", it.take(100)) }
            launchContext?.let {
                it.basePlanId?.let { put("base_plan_id", it) }
                it.offerId?.let { put("offer_id", it) }
                put("has_update_params", it.hadUpdateParams.toString())
            }
            put("failure_source", if (fromAcknowledge) "acknowledge" else "purchases_updated")
        }
    }
}
