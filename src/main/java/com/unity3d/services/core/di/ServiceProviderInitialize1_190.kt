/*
 * Builds a CommonSafeCallbackInvoke bound to the dispatcher registered under "main_dispatcher" and
 * exposes it as a SafeCallbackInvoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.CommonSafeCallbackInvoke
import com.unity3d.ads.core.domain.SafeCallbackInvoke
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize1_190(
    val registry: ServicesRegistry,
) : Function0<SafeCallbackInvoke> {
    override fun invoke(): SafeCallbackInvoke {
        // The name matters: other providers here resolve "default_dispatcher" or "io_dispatcher"
        // entries of the same CoroutineDispatcher type.
        return CommonSafeCallbackInvoke(
            registry.resolveService(
                ServiceKey(
                    "main_dispatcher",
                    CoroutineDispatcher::class
                )
            ) as CoroutineDispatcher
        )
    }
}
