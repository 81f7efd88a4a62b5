/*
 * Produces the universal request DataStore by resolving a Context and the "io_dispatcher"
 * dispatcher from the registry. It hands both to the module's universalRequestDataStore method,
 * which builds the store.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import com.unity3d.ads.datastore.UniversalRequestStoreOuterClass

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Keeps the module for building the store and the registry for supplying its inputs.
 */
internal class UniversalRequestDataStoreFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Function0<DataStore<UniversalRequestStoreOuterClass.UniversalRequestStore>> {

    override fun invoke(): DataStore<UniversalRequestStoreOuterClass.UniversalRequestStore> =
        moduleInstance.universalRequestDataStore(
            registry.resolveService(ServiceKey("", Context::class)),
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class))
        )
}
