package com.dormezo.caller_id.loader

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import java.util.Optional
import unnamed.Contact2

/**
 * Flow that maps each emitted value to an Optional.
 *
 * @property upstream The actual Flow that emits values.
 * @constructor Creates a ObserveOptionalFlow with the given upstream flow.
 */
class ObserveOptionalFlow(private val upstream: Flow<Contact2?>) : Flow<Optional<Contact2>> {

    /**
     * Collects values from this flow and sends them to the given [collector].
     *
     * @param collector The collector that receives the emitted state of [Optional<Contact2>].
     */
    override suspend fun collect(collector: FlowCollector<Optional<Contact2>>) =
        upstream.collect(ObserveOptionalFlowEmitter(collector))
}
