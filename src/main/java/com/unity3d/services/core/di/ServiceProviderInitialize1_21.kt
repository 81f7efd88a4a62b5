/*
 * Produces the native configuration DataStore from the module's nativeConfigurationDataStore
 * method, passing the registry's Context and the "io_dispatcher" dispatcher each time invoke runs.
 */
package com.unity3d.services.core.di

import android.content.Context
import androidx.datastore.core.DataStore
import com.unity3d.ads.datastore.ByteStringStoreOuterClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize1_21(
    val moduleInstance: UnityAdsModule,
    val registry: ServicesRegistry,
) : Function0<DataStore<ByteStringStoreOuterClass.ByteStringStore>> {
    override fun invoke(): DataStore<ByteStringStoreOuterClass.ByteStringStore> {
        // Both casts throw ClassCastException if the registry returns an object of another type;
        // the store itself comes from the module method.
        return moduleInstance.nativeConfigurationDataStore(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
            registry.resolveService(
                ServiceKey(
                    "io_dispatcher",
                    CoroutineDispatcher::class
                )
            ) as CoroutineDispatcher
        )
    }
}
