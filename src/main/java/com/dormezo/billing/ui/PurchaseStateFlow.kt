package com.dormezo.billing.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import unnamed.BillingController

/**
 * Maps every product-state emission to Unit. Each collect collects source afresh.
 */
internal open class PurchaseStateFlow(
    private val source: Flow<BillingController.ProductsState>,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(PurchaseStateCollector(collector))
    }
}
