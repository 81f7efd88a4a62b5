/*
 * Turns a flow of ICEContact into a flow of Contact2 by wrapping each collector in
 * ObserveMappedFlowEmitter, which maps values with the use case's mapper. The upstream flow is
 * collected only when collect is called.
 */
package com.dormezo.caller_id.loader

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import com.dormezo.caller_id.ICEContact
import unnamed.Contact2

class ObserveMappedFlow(
    private val upstream: Flow<ICEContact?>,
    private val useCase: DialerGetContactByPhoneNumberUseCase
) : Flow<Contact2?> {

    override suspend fun collect(collector: FlowCollector<Contact2?>) =
        upstream.collect(
            ObserveMappedFlowEmitter(
                upstreamCollector = collector,
                useCase = useCase
            )
        )
}
