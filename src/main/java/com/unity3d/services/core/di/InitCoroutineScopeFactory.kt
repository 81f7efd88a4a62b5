/*
 * Builds the init coroutine scope through the module's initCoroutineScope method. It feeds that
 * method the SDK dispatchers, the "sdk" SdkScope and the "public_job" Job, all taken from the
 * registry.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.domain.ISDKDispatchers

import coroutines.SdkScope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class InitCoroutineScopeFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Function0<CoroutineScope> {

    override fun invoke(): CoroutineScope = moduleInstance.initCoroutineScope(
        registry.resolveService(ServiceKey("", ISDKDispatchers::class)),
        registry.resolveService(ServiceKey("sdk", SdkScope::class)),
        registry.resolveService(ServiceKey("public_job", Job::class))
    )
}
