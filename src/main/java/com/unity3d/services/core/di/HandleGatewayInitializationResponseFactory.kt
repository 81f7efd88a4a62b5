/*
 * Builds the AndroidHandleGatewayInitializationResponse returned as
 * HandleGatewayInitializationResponse. It wires in TransactionEventManager,
 * TriggerInitializationCompletedRequest, SessionRepository and the q0_2 registered as
 * "init_scope".
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidHandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.HandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.TriggerInitializationCompletedRequest

import rf.q0_2

@Suppress("ClassName")
internal class HandleGatewayInitializationResponseFactory(
    private val registry: ServicesRegistry
): () -> HandleGatewayInitializationResponse {
    override fun invoke(): HandleGatewayInitializationResponse {
        // InitializeBoldSDKFactory asks the registry for a HandleGatewayInitializationResponse,
        // the type this factory produces. The positional arguments must keep tracking this
        // constructor's parameter order.
        return AndroidHandleGatewayInitializationResponse(
            registry.resolveService(ServiceKey("", TransactionEventManager::class)),
            registry.resolveService(ServiceKey("", TriggerInitializationCompletedRequest::class)),
            registry.resolveService(ServiceKey("", SessionRepository::class)),
            registry.resolveService(ServiceKey("init_scope", q0_2::class)),
        )
    }
}
