/*
 * Each collect call subscribes to the product-state source through PurchaseStateCollector, so
 * downstream gets a bare Unit per change.
 */
package com.dormezo.billing.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import unnamed.BillingManager

internal open class PurchaseStateFlow(
    private val source: Flow<BillingManager.ProductsState?>,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(PurchaseStateCollector(collector))
    }
}
