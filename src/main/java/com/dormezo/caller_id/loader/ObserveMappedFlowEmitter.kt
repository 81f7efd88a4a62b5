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
     * A null value is emitted downstream as null; any other is mapped first.
     */
    override suspend fun emit(value: ICEContact?) = upstreamCollector.emit(value?.let { useCase.mapper.map(it) })
}
