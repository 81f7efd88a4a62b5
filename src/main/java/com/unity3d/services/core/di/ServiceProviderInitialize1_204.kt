/*
 * Assembles AndroidHandleFocusCounters from the session and focus repositories, the ad-activity
 * check and the "default_dispatcher" dispatcher, all resolved from the registry on each invoke
 * call.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.repository.FocusRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetIsAdActivity
import com.unity3d.ads.core.domain.AndroidHandleFocusCounters
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.jvm.functions.Function0

/**
 * This provider depends on the FocusRepository entry, which the registry builds from its own
 * provider, so that entry must be registered for invoke to succeed.
 */
internal class ServiceProviderInitialize1_204(
    val registry: ServicesRegistry,
) : Function0<AndroidHandleFocusCounters> {
    /**
     * Only four arguments are passed positionally, so they fill the first four constructor slots
     * in this exact order.
     */
    override fun invoke(): AndroidHandleFocusCounters {
        // The fifth constructor parameter keeps its default value
        return AndroidHandleFocusCounters(
            registry.resolveService(ServiceKey("", SessionRepository::class)) as SessionRepository,
            registry.resolveService(ServiceKey("", FocusRepository::class)) as FocusRepository,
            registry.resolveService(ServiceKey("", AndroidGetIsAdActivity::class)) as AndroidGetIsAdActivity,
            registry.resolveService(
                ServiceKey(
                    "default_dispatcher",
                    CoroutineDispatcher::class
                )
            ) as CoroutineDispatcher
        )
    }
}
