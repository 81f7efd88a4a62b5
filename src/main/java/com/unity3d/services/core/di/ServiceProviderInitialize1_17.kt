/*
 * Produces the privacy DataStore by passing the registry's Context and the "io_dispatcher"
 * dispatcher to the module's privacyDataStore method each time invoke runs; the store itself comes
 * from that method.
 */
package com.unity3d.services.core.di

import android.content.Context
import androidx.datastore.core.DataStore
import com.unity3d.ads.datastore.ByteStringStoreOuterClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize1_17(
    val moduleInstance: UnityAdsModule,
    val registry: ServicesRegistry,
) : Function0<DataStore<ByteStringStoreOuterClass.ByteStringStore>> {
    override fun invoke(): DataStore<ByteStringStoreOuterClass.ByteStringStore> {
        // Kotlin evaluates the arguments left to right, so the Context lookup runs before the
        // dispatcher lookup; either cast throws ClassCastException on an object of the wrong type.
        return moduleInstance.privacyDataStore(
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
