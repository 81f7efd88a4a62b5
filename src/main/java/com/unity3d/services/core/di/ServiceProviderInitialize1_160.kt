/*
 * Builds the CoroutineExceptionHandler as an SDKErrorHandler, resolving its four collaborators
 * from the registry when invoke is called; the dispatcher comes from the "io_dispatcher" entry,
 * and the reader, diagnostic sender and metrics sender are looked up by their own classes.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.configuration.AlternativeFlowReader
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.services.SDKErrorHandler
import com.unity3d.services.core.request.metrics.SDKMetricsSender
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize1_160(
    val registry: ServicesRegistry,
) : Function0<CoroutineExceptionHandler> {
    override fun invoke(): CoroutineExceptionHandler {
        // Arguments are positional, so their order must match the SDKErrorHandler constructor;
        // each cast throws ClassCastException if the registry returns an object of another type.
        return SDKErrorHandler(
            registry.resolveService(
                ServiceKey(
                    "io_dispatcher",
                    CoroutineDispatcher::class
                )
            ) as CoroutineDispatcher,
            registry.resolveService(ServiceKey("", AlternativeFlowReader::class)) as AlternativeFlowReader,
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)) as SendDiagnosticEvent,
            registry.resolveService(ServiceKey("", SDKMetricsSender::class)) as SDKMetricsSender
        )
    }
}
