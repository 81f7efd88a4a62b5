package com.dormezo.caller_id.loader

import java.util.Optional
import unnamed.Contact2
import kotlinx.coroutines.flow.Flow as Flow2
import kotlinx.coroutines.flow.FlowCollector as FlowCollector2

/**
 * Flow that maps each emitted value to an Optional.
 *
 * @property upstream The actual Flow that emits values.
 * @constructor Creates a ObserveOptionalFlow with the given upstream flow.
 */
class ObserveOptionalFlow(private val upstream: Flow2<Contact2?>) : Flow2<Optional<Contact2>> {

    /**
     * Collects values from this flow and sends them to the given [collector].
     *
     * @param collector The collector that receives the emitted state of [Optional<Contact2>].
     */
    override suspend fun collect(collector: FlowCollector2<Optional<Contact2>>) =
        upstream.collect(ObserveOptionalFlowEmitter(collector))
}
