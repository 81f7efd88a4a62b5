/*
 * Supplies a coroutine dispatcher by calling the module's defaultDispatcher method directly, with
 * no registry lookups.
 */
package com.unity3d.services.core.di

import kotlinx.coroutines.CoroutineDispatcher

internal class DefaultDispatcherFactory(
    private val moduleInstance: UnityAdsModule
) : Function0<CoroutineDispatcher> {

    override fun invoke(): CoroutineDispatcher = moduleInstance.defaultDispatcher()
}
