package com.dormezo.caller_id.loader

import com.dormezo.caller_id.ICEContact
import unnamed.Contact2
import kotlinx.coroutines.flow.Flow as Flow2
import kotlinx.coroutines.flow.FlowCollector as FlowCollector2

/**
 * Each collect call starts a fresh upstream collection and maps every value through the use case's
 * mapper.
 */
class ObserveMappedFlow(
    private val upstream: Flow2<ICEContact?>,
    private val useCase: DialerGetContactByPhoneNumberUseCase
) : Flow2<Contact2?> {

    override suspend fun collect(collector: FlowCollector2<Contact2?>) =
        upstream.collect(
            ObserveMappedFlowEmitter(
                upstreamCollector = collector,
                useCase = useCase
            )
        )
}
