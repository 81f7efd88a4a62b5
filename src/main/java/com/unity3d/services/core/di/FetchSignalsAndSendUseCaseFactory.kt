/*
 * Supplies an AndroidFetchSignalsAndSendUseCase wherever the declared type
 * FetchSignalsAndSendUseCase is requested. Callers therefore depend on that type while this
 * factory picks the implementation. Each invoke resolves five registry entries and builds a fresh
 * instance.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.ScarManager
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.scar.AndroidFetchSignalsAndSendUseCase
import com.unity3d.ads.core.domain.scar.FetchSignalsAndSendUseCase
import com.unity3d.ads.core.domain.scar.HandleGetTokenRequest

import rf.q0_2

@Suppress("ClassName")
internal class FetchSignalsAndSendUseCaseFactory(
    private val registry: ServicesRegistry
): () -> FetchSignalsAndSendUseCase {
    override fun invoke(): FetchSignalsAndSendUseCase {
        // The q0_2 comes from the "scar_scope" key, the same key CommonScarEventReceiverFactory
        // resolves, so both receive whatever the registry holds there.
        return AndroidFetchSignalsAndSendUseCase(
            registry.resolveService(ServiceKey("scar_scope", q0_2::class)),
            registry.resolveService(ServiceKey("", SessionRepository::class)),
            registry.resolveService(ServiceKey("", ScarManager::class)),
            registry.resolveService(ServiceKey("", HandleGetTokenRequest::class)),
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
        )
    }
}
