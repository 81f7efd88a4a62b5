/*
 * Builds an AdPlayerScope around the dispatcher registered under "default_dispatcher", resolved
 * from the registry on each invoke call.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.adplayer.AdPlayerScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize1_179(
    val registry: ServicesRegistry,
) : Function0<AdPlayerScope> {
    override fun invoke(): AdPlayerScope {
        // A registered object that is not a CoroutineDispatcher makes the cast throw
        // ClassCastException.
        return AdPlayerScope(
            registry.resolveService(
                ServiceKey(
                    "default_dispatcher",
                    CoroutineDispatcher::class
                )
            ) as CoroutineDispatcher
        )
    }
}
