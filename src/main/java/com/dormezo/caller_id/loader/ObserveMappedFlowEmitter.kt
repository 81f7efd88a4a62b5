package com.dormezo.caller_id.loader

import com.dormezo.caller_id.ICEContact
import unnamed.Contact2
import kotlinx.coroutines.flow.FlowCollector as FlowCollector2

/**
 * Collector that maps [ICEContact] to [Contact2].
 */
class ObserveMappedFlowEmitter(
    private val upstreamCollector: FlowCollector2<Contact2?>,
    private val useCase: DialerGetContactByPhoneNumberUseCase
) : FlowCollector2<ICEContact?> {
    /**
     * Null values reach the mapper too, and whatever it returns, null included, is emitted
     * downstream.
     */
    override suspend fun emit(value: ICEContact?) = upstreamCollector.emit(useCase.mapper.map(value))
}
