/*
 * Creates an InitializeStateComplete from the DataStore registered under "native_configuration.pb"
 * and the SDK dispatchers, both resolved from the registry on each invoke call.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore
import com.unity3d.ads.datastore.ByteStringStoreOuterClass
import com.unity3d.services.core.domain.ISDKDispatchers
import com.unity3d.services.core.domain.task.InitializeStateComplete
import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize1_165(
    val registry: ServicesRegistry,
) : Function0<InitializeStateComplete> {
    /**
     * The suppression covers the cast to a parameterized DataStore: type arguments are erased at
     * runtime, so only the DataStore type is checked here, and a store of another element type
     * would fail later, when used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): InitializeStateComplete {
        return InitializeStateComplete(
            registry.resolveService(
                ServiceKey(
                    "native_configuration.pb",
                    DataStore::class
                )
            ) as DataStore<ByteStringStoreOuterClass.ByteStringStore>,
            registry.resolveService(ServiceKey("", ISDKDispatchers::class)) as ISDKDispatchers
        )
    }
}
