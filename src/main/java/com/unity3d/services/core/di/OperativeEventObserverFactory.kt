/*
 * Builds an OperativeEventObserver from five registry entries: GetUniversalRequestForPayLoad, the
 * "default_dispatcher" m0_2, OperativeEventRepository, UniversalRequestDataSource and
 * BackgroundWorker.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.UniversalRequestDataSource
import com.unity3d.ads.core.data.repository.OperativeEventRepository
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.OperativeEventObserver
import com.unity3d.ads.core.domain.work.BackgroundWorker

import rf.m0_2

@Suppress("ClassName")
internal class OperativeEventObserverFactory(
    private val registry: ServicesRegistry
): () -> OperativeEventObserver {
    override fun invoke(): OperativeEventObserver {
        // DiagnosticEventObserverFactory uses the same inputs with two differences:
        // OperativeEventRepository replaces DiagnosticEventRepository, and there is no
        // GetDiagnosticEventBatchRequest. The m0_2 sits second here, matching this constructor's
        // order.
        return OperativeEventObserver(
            registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class)),
            registry.resolveService(ServiceKey("default_dispatcher", m0_2::class)),
            registry.resolveService(ServiceKey("", OperativeEventRepository::class)),
            registry.resolveService(ServiceKey("", UniversalRequestDataSource::class)),
            registry.resolveService(ServiceKey("", BackgroundWorker::class)),
        )
    }
}
