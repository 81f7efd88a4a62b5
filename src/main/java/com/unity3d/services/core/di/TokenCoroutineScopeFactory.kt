/*
 * Produces a q0_2 by calling UnityAdsModule.getTokenCoroutineScope with the ISDKDispatchers, the
 * "sdk" n0_2 and the "public_job" g2_2. Those three lookups repeat on every invoke, and the module
 * instance determines what is returned.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import rf.g2_2
import rf.n0_2
import rf.q0_2

@Suppress("ClassName")
internal class TokenCoroutineScopeFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
): () -> q0_2 {
    override fun invoke(): q0_2 {
        return moduleInstance.getTokenCoroutineScope(
            registry.resolveService(
                ServiceKey("", ISDKDispatchers::class),
            ),
            registry.resolveService(
                ServiceKey("sdk", n0_2::class),
            ),
            registry.resolveService(
                ServiceKey("public_job", g2_2::class),
            ),
        )
    }
}
