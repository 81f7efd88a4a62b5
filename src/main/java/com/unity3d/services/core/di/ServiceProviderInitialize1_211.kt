/*
 * Builds CleanUpWhenOpportunityExpires on the dispatcher registered under "default_dispatcher",
 * resolved from the registry each time invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.CleanUpWhenOpportunityExpires
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize1_211(
    val registry: ServicesRegistry,
) : Function0<CleanUpWhenOpportunityExpires> {
    override fun invoke(): CleanUpWhenOpportunityExpires {
        // A registered object that is not a CoroutineDispatcher makes the cast throw
        // ClassCastException.
        return CleanUpWhenOpportunityExpires(
            registry.resolveService(
                ServiceKey(
                    "default_dispatcher",
                    CoroutineDispatcher::class
                )
            ) as CoroutineDispatcher
        )
    }
}
