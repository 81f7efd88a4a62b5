/*
 * Returns the main dispatcher by delegating to the module's mainDispatcher method, with no
 * registry lookup involved.
 */
package com.unity3d.services.core.di

import kotlinx.coroutines.CoroutineDispatcher
import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize1_2(
    val moduleInstance: UnityAdsModule,
) : Function0<CoroutineDispatcher> {
    override fun invoke(): CoroutineDispatcher {
        return moduleInstance.mainDispatcher()
    }
}
