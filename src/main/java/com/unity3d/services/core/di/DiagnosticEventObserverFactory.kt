/*
 * Acts as a zero-argument function that assembles a DiagnosticEventObserver from six services
 * looked up in a ServicesRegistry. Each invoke resolves those dependencies again and constructs a
 * new observer, so every key requested here has to be resolvable whenever invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.DiagnosticEventObserver
import com.unity3d.ads.core.domain.events.GetDiagnosticEventBatchRequest
import com.unity3d.ads.core.domain.work.BackgroundWorker

import rf.m0_2

@Suppress("ClassName")
internal class DiagnosticEventObserverFactory(
    private val registry: ServicesRegistry
): () -> DiagnosticEventObserver {
    override fun invoke(): DiagnosticEventObserver {
        // Kotlin evaluates these arguments left to right and passes them by position, so their
        // order must follow the DiagnosticEventObserver constructor. Only the m0_2 lookup uses a
        // specific name, "default_dispatcher".
        return DiagnosticEventObserver(
            registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class)),
            registry.resolveService(ServiceKey("", GetDiagnosticEventBatchRequest::class)),
            registry.resolveService(ServiceKey("default_dispatcher", m0_2::class)),
            registry.resolveService(ServiceKey("", DiagnosticEventRepository::class)),
            registry.resolveService(ServiceKey("", UniversalRequestDataSource::class)),
            registry.resolveService(ServiceKey("", BackgroundWorker::class)),
        )
    }
}
