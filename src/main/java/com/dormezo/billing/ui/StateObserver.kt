/*
 * Merges the purchase-result and product-state signals into one stream and calls onChange on each.
 * observe suspends until cancelled or until both sources complete.
 */
package com.dormezo.billing.ui

import kotlinx.coroutines.flow.merge

internal open class StateObserver(
    private val activity: BillingActivity,
    private val onChange: () -> Unit,
) {
    open suspend fun observe() {
        val purchaseFlow = ControllerStateFlow(activity.billingController.purchaseResults)
        val productFlow = PurchaseStateFlow(activity.billingController.productsState)
        merge(
            purchaseFlow,
            productFlow
        ).collect(ActionEmitter(onChange))
    }
}
