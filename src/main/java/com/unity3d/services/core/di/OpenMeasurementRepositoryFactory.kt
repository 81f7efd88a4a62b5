/*
 * Creates a new open measurement repository on each invoke from the "main_dispatcher" dispatcher
 * and the OMID manager, both looked up in the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.OmidManager
import com.unity3d.ads.core.data.repository.AndroidOpenMeasurementRepository
import com.unity3d.ads.core.data.repository.OpenMeasurementRepository

import kotlinx.coroutines.CoroutineDispatcher

internal class OpenMeasurementRepositoryFactory(
    private val registry: ServicesRegistry
) : Function0<OpenMeasurementRepository> {

    /**
     * The dispatcher comes first, matching the constructor's parameter order.
     */
    override fun invoke(): OpenMeasurementRepository = AndroidOpenMeasurementRepository(
        registry.resolveService(ServiceKey("main_dispatcher", CoroutineDispatcher::class)),
        registry.resolveService(ServiceKey("", OmidManager::class))
    )
}
