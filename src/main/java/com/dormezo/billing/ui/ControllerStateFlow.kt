/*
 * Each collect call subscribes to the source through ControllerStateCollector, so downstream sees
 * only the timing of purchase-result changes.
 */
package com.dormezo.billing.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import unnamed.BillingManager

// Maps every purchase result emission to Unit.
internal open class ControllerStateFlow(
    private val source: Flow<BillingManager.PurchaseResult?>,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(ControllerStateCollector(collector))
    }
}
