/*
 * Builds a new CommonScarEventReceiver on every invoke. It passes in the q0_2 registered in the
 * registry under the name "scar_scope".
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.scar.CommonScarEventReceiver

import rf.q0_2

@Suppress("ClassName")
internal class CommonScarEventReceiverFactory(
    private val registry: ServicesRegistry
): () -> CommonScarEventReceiver {
    override fun invoke(): CommonScarEventReceiver {
        return CommonScarEventReceiver(
            registry.resolveService(ServiceKey("scar_scope", q0_2::class)),
        )
    }
}
