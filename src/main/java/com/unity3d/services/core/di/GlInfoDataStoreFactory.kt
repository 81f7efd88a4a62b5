/*
 * Produces the GL info DataStore through the module's glInfoDataStore method, which does the
 * construction. Its three inputs come from the registry: a Context, the "io_dispatcher" dispatcher
 * and the data migration registered under the "glinfo" name.
 */
package com.unity3d.services.core.di

import android.content.Context

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore

import com.unity3d.ads.datastore.ByteStringStoreOuterClass

import kotlinx.coroutines.CoroutineDispatcher

internal class GlInfoDataStoreFactory(
    private val moduleInstance: UnityAdsModule,
    private val registry: ServicesRegistry
) : Function0<DataStore<ByteStringStoreOuterClass.ByteStringStore>> {

    override fun invoke(): DataStore<ByteStringStoreOuterClass.ByteStringStore> =
        moduleInstance.glInfoDataStore(
            registry.resolveService(ServiceKey("", Context::class)),
            registry.resolveService(ServiceKey("io_dispatcher", CoroutineDispatcher::class)),
            registry.resolveService(ServiceKey("glinfo", DataMigration::class))
        )
}
