/*
 * Creates a TriggerInitializeListener bound to the m0_2 registered as "main_dispatcher". It is the
 * only lookup in these factories that uses that name instead of "default_dispatcher".
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.TriggerInitializeListener

import rf.m0_2

@Suppress("ClassName")
internal class TriggerInitializeListenerFactory(
    private val registry: ServicesRegistry
): () -> TriggerInitializeListener {
    override fun invoke(): TriggerInitializeListener {
        return TriggerInitializeListener(
            registry.resolveService(ServiceKey("main_dispatcher", m0_2::class)),
        )
    }
}
