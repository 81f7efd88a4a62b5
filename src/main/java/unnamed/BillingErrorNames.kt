/*
 * Maps an integer billing error code to a fixed snake_case name.
 */
package unnamed

object BillingErrorNames {

    fun toErrorName(errorCode: Int) = when (errorCode) {
        -2 -> "feature_not_supported"
        -1 -> "service_disconnected"
        3 -> "billing_unavailable"
        2 -> "service_unavailable"
        4 -> "item_unavailable"
        5 -> "developer_error"
        6 -> "error"
        7 -> "already_owned"
        8 -> "item_not_owned"
        12 -> "network_error"
        else -> "other_billing_error"
    }
}
