package com.dormezo.caller_id.loader

import kotlinx.coroutines.flow.FlowCollector

import com.dormezo.caller_id.ICEContact
import unnamed.Contact2

/**
 * Collector that maps [ICEContact] to [Contact2].
 */
class ObserveMappedFlowEmitter(
    private val upstreamCollector: FlowCollector<Contact2?>,
    private val useCase: DialerGetContactByPhoneNumberUseCase
) : FlowCollector<ICEContact?> {
    /**
     * Null values reach the mapper too, and whatever it returns, null included, is emitted
     * downstream.
     */
    override suspend fun emit(value: ICEContact?) = upstreamCollector.emit(useCase.mapper.map(value))
}
