/*
 * Wraps a no-argument callback as a collector that runs it on every emitted Unit.
 */
package com.dormezo.billing.ui

import kotlinx.coroutines.flow.FlowCollector

internal open class ActionEmitter(
    private val onAction: () -> Unit,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        onAction.invoke()
    }
}
