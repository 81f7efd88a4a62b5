/*
 * Creates a new diagnostic event repository on each invoke. It uses a coroutine timer, a
 * diagnostic request builder and the dispatcher stored under the "default_dispatcher" name, all
 * resolved from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.AndroidDiagnosticEventRepository
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.domain.events.GetDiagnosticEventRequest
import com.unity3d.ads.core.utils.CoroutineTimer

import kotlinx.coroutines.CoroutineDispatcher

internal class DiagnosticEventRepositoryFactory(
    private val registry: ServicesRegistry
) : Function0<DiagnosticEventRepository> {

    /**
     * The lookups run in argument order, before the constructor is called.
     */
    override fun invoke(): DiagnosticEventRepository = AndroidDiagnosticEventRepository(
        registry.resolveService(ServiceKey("", CoroutineTimer::class)),
        registry.resolveService(ServiceKey("", GetDiagnosticEventRequest::class)),
        registry.resolveService(ServiceKey("default_dispatcher", CoroutineDispatcher::class))
    )
}
