/*
 * Produces a q0_2 by delegating to UnityAdsModule.offerwallSignalsCoroutineScope. It passes the
 * ISDKDispatchers, the n0_2 registered as "sdk" and the g2_2 registered as "public_job". The
 * module instance, not this class, decides how the returned value is built.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import rf.g2_2
import rf.n0_2
import rf.q0_2

@Suppress("ClassName")
internal class OfferwallSignalsCoroutineScopeFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
): () -> q0_2 {
    override fun invoke(): q0_2 {
        return moduleInstance.offerwallSignalsCoroutineScope(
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
