/*
 * Assembles AndroidGetWebViewContainerUseCase from a Context, the web view client, the web view
 * client error diagnostics sender and two dispatchers, all resolved from the registry when invoke
 * runs.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.ads.adplayer.AndroidWebViewClient
import com.unity3d.ads.core.domain.AndroidGetWebViewContainerUseCase
import com.unity3d.ads.core.domain.SendWebViewClientErrorDiagnostics
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.jvm.functions.Function0

internal class ServiceProviderInitialize1_181(
    val registry: ServicesRegistry,
) : Function0<AndroidGetWebViewContainerUseCase> {
    override fun invoke(): AndroidGetWebViewContainerUseCase {
        // Both dispatchers share the CoroutineDispatcher type, so only their position tells them
        // apart: the "main_dispatcher" one goes fourth and the "default_dispatcher" one fifth, and
        // swapping them would still compile but hand the use case the wrong dispatcher for each
        // role.
        return AndroidGetWebViewContainerUseCase(
            registry.resolveService(ServiceKey("", Context::class)) as Context,
            registry.resolveService(ServiceKey("", AndroidWebViewClient::class)) as AndroidWebViewClient,
            registry.resolveService(ServiceKey("", SendWebViewClientErrorDiagnostics::class)) as SendWebViewClientErrorDiagnostics,
            registry.resolveService(
                ServiceKey(
                    "main_dispatcher",
                    CoroutineDispatcher::class
                )
            ) as CoroutineDispatcher,
            registry.resolveService(
                ServiceKey(
                    "default_dispatcher",
                    CoroutineDispatcher::class
                )
            ) as CoroutineDispatcher
        )
    }
}
