/*
 * Forwards one Unit downstream for each purchase result received, null included, and discards the
 * value.
 */
package com.dormezo.billing.ui

import kotlinx.coroutines.flow.FlowCollector
import unnamed.BillingManager

internal open class ControllerStateCollector(
    private val downstream: FlowCollector<Unit>,
) : FlowCollector<BillingManager.PurchaseResult?> {
    override suspend fun emit(value: BillingManager.PurchaseResult?) {
        downstream.emit(Unit)
    }
}
