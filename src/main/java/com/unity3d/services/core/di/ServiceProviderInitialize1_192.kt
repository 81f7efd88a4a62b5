/*
 * Builds a CommonCoroutineTimer on the dispatcher registered under "default_dispatcher" and
 * exposes it as a CoroutineTimer.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.utils.CommonCoroutineTimer
import com.unity3d.ads.core.utils.CoroutineTimer
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize1_192(
    val registry: ServicesRegistry,
) : Function0<CoroutineTimer> {
    override fun invoke(): CoroutineTimer {
        // Each invoke call constructs a new CommonCoroutineTimer; the cast throws
        // ClassCastException if the entry is not a CoroutineDispatcher.
        return CommonCoroutineTimer(
            registry.resolveService(
                ServiceKey(
                    "default_dispatcher",
                    CoroutineDispatcher::class
                )
            ) as CoroutineDispatcher
        )
    }
}
