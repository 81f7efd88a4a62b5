package com.dormezo.billing.ui

import kotlinx.coroutines.flow.FlowCollector
import unnamed.BillingController

/**
 * Drops the product state and emits Unit downstream once per state.
 */
internal open class PurchaseStateCollector(
    private val downstream: FlowCollector<Unit>,
) : FlowCollector<BillingController.ProductsState> {
    override suspend fun emit(value: BillingController.ProductsState) {
        downstream.emit(Unit)
    }
}
