/*
 * Forwards one Unit downstream for every product state received, null included, and discards the
 * state itself.
 */
package com.dormezo.billing.ui

import kotlinx.coroutines.flow.FlowCollector
import unnamed.BillingManager

internal open class PurchaseStateCollector(
    private val downstream: FlowCollector<Unit>,
) : FlowCollector<BillingManager.ProductsState?> {
    override suspend fun emit(value: BillingManager.ProductsState?) {
        downstream.emit(Unit)
    }
}
