package com.dormezo.billing.ui

import kotlinx.coroutines.flow.FlowCollector
import unnamed.BillingController

/**
 * Drops the purchase result and emits Unit downstream once per result.
 */
internal open class ControllerStateCollector(
    private val downstream: FlowCollector<Unit>,
) : FlowCollector<BillingController.PurchaseResult> {
    override suspend fun emit(value: BillingController.PurchaseResult) {
        downstream.emit(Unit)
    }
}
