/*
 * Produces the DataStore returned by the module's privacyFsmDataStore method, passing the
 * registry's Context and the dispatcher named "io_dispatcher" each time invoke runs.
 */
package com.unity3d.services.core.di

import android.content.Context
import androidx.datastore.core.DataStore
import com.unity3d.ads.datastore.ByteStringStoreOuterClass
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize1_19(
    val moduleInstance: UnityAdsModule,
    val registry: ServicesRegistry,
) : Function0<DataStore<ByteStringStoreOuterClass.ByteStringStore>> {
    override fun invoke(): DataStore<ByteStringStoreOuterClass.ByteStringStore> {
        // Same shape as the privacy store provider but calls a different module method, so the two
        // stores come from separate calls; either cast throws ClassCastException on a mismatched
        // object.
        return moduleInstance.privacyFsmDataStore(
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
