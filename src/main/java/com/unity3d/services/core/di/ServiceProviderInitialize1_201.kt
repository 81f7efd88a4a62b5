/*
 * Builds a FocusRepository from the lifecycle flow use case and the "default_dispatcher"
 * dispatcher, both resolved from the registry each time invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.FocusRepository
import com.unity3d.ads.core.domain.AndroidGetLifecycleFlow
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize1_201(
    val registry: ServicesRegistry,
) : Function0<FocusRepository> {
    override fun invoke(): FocusRepository {
        // The lifecycle flow is cast to the concrete AndroidGetLifecycleFlow, so a registered
        // object of another type makes the cast throw ClassCastException.
        return FocusRepository(
            registry.resolveService(ServiceKey("", AndroidGetLifecycleFlow::class)) as AndroidGetLifecycleFlow,
            registry.resolveService(
                ServiceKey(
                    "default_dispatcher",
                    CoroutineDispatcher::class
                )
            ) as CoroutineDispatcher
        )
    }
}
