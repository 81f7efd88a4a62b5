/*
 * Creates a CommonGetWebViewBridgeUseCase as the GetWebViewBridgeUseCase implementation. It feeds
 * in the m0_2 named "default_dispatcher" and the SendDiagnosticEvent service from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.CommonGetWebViewBridgeUseCase
import com.unity3d.ads.core.domain.GetWebViewBridgeUseCase
import com.unity3d.ads.core.domain.SendDiagnosticEvent

import rf.m0_2

@Suppress("ClassName")
internal class GetWebViewBridgeUseCaseFactory(
    private val registry: ServicesRegistry
): () -> GetWebViewBridgeUseCase {
    override fun invoke(): GetWebViewBridgeUseCase {
        // A new use case is constructed on every invoke, and this class keeps nothing between
        // calls.
        return CommonGetWebViewBridgeUseCase(
            registry.resolveService(ServiceKey("default_dispatcher", m0_2::class)),
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
        )
    }
}
