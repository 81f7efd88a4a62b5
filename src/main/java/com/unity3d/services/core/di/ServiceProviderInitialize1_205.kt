/*
 * Creates the OfferwallAdapterBridge on the CoroutineScope registered under "offerwall_scope",
 * resolved when invoke runs.
 */
package com.unity3d.services.core.di

import com.unity3d.services.ads.offerwall.OfferwallAdapterBridge
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize1_205(
    val registry: ServicesRegistry,
) : Function0<OfferwallAdapterBridge> {
    override fun invoke(): OfferwallAdapterBridge {
        // The cast throws ClassCastException if that entry is not a CoroutineScope.
        return OfferwallAdapterBridge(
            registry.resolveService(
                ServiceKey(
                    "offerwall_scope",
                    CoroutineScope::class
                )
            ) as CoroutineScope
        )
    }
}
