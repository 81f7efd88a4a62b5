/*
 * Produces the IAP transaction DataStore by passing a Context and the "io_dispatcher" dispatcher,
 * both resolved from the registry, to the module's iapTransactionDataStore method.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataStore

import com.unity3d.ads.datastore.ByteStringStoreOuterClass

import kotlinx.coroutines.CoroutineDispatcher

internal class IapTransactionDataStoreFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Function0<DataStore<ByteStringStoreOuterClass.ByteStringStore>> {

    /**
     * Unlike the GL info store, this store gets no data migration.
     */
    override fun invoke(): DataStore<ByteStringStoreOuterClass.ByteStringStore> =
        moduleInstance.iapTransactionDataStore(
            registry.resolveService(ServiceKey("", Context::class)),
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class))
        )
}
