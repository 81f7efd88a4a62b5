/*
 * Assembles the AndroidInitializeBoldSDK implementation of InitializeBoldSDK, and needs seventeen
 * registry lookups, far more than any other factory in this package. It gathers InitializeOMSDK,
 * GetInitializationRequest with its GetRequestPolicy, CleanAssets, GatewayClient,
 * SessionRepository, StorageManager, EventObservers, the diagnostic services, ConfigurationReader,
 * SDKPropertiesManager, GetGameId and AndroidHandleFocusCounters. Two of its inputs,
 * HandleGatewayInitializationResponse and TriggerInitializeListener, are the types that other
 * factories here construct. Each invoke resolves everything again and returns a new instance.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.SDKPropertiesManager
import com.unity3d.ads.core.data.manager.StorageManager
import com.unity3d.ads.core.data.repository.DiagnosticEventRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidHandleFocusCounters
import com.unity3d.ads.core.domain.AndroidInitializeBoldSDK
import com.unity3d.ads.core.domain.CleanAssets
import com.unity3d.ads.core.domain.GetGameId
import com.unity3d.ads.core.domain.GetInitializationRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.HandleGatewayInitializationResponse
import com.unity3d.ads.core.domain.InitializeBoldSDK
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.TriggerInitializeListener
import com.unity3d.ads.core.domain.events.EventObservers
import com.unity3d.ads.core.domain.om.InitializeOMSDK
import com.unity3d.ads.gatewayclient.GatewayClient
import com.unity3d.services.core.configuration.ConfigurationReader

import rf.m0_2

@Suppress("ClassName")
internal class InitializeBoldSDKFactory(
    private val registry: ServicesRegistry
): () -> InitializeBoldSDK {
    override fun invoke(): InitializeBoldSDK {
        // Arguments are evaluated in the listed order and passed by position. The GetRequestPolicy
        // is looked up under "init_req", while TransactionEventObserverFactory uses "other_req",
        // so the two lookups go through distinct keys. AndroidHandleFocusCounters is requested by
        // its concrete class rather than by an abstraction.
        return AndroidInitializeBoldSDK(
            registry.resolveService(ServiceKey("default_dispatcher", m0_2::class)),
            registry.resolveService(ServiceKey("", InitializeOMSDK::class)),
            registry.resolveService(ServiceKey("", GetInitializationRequest::class)),
            registry.resolveService(ServiceKey("init_req", GetRequestPolicy::class)),
            registry.resolveService(ServiceKey("", CleanAssets::class)),
            registry.resolveService(ServiceKey("", HandleGatewayInitializationResponse::class)),
            registry.resolveService(ServiceKey("", GatewayClient::class)),
            registry.resolveService(ServiceKey("", SessionRepository::class)),
            registry.resolveService(ServiceKey("", EventObservers::class)),
            registry.resolveService(ServiceKey("", TriggerInitializeListener::class)),
            registry.resolveService(ServiceKey("", SendDiagnosticEvent::class)),
            registry.resolveService(ServiceKey("", DiagnosticEventRepository::class)),
            registry.resolveService(ServiceKey("", StorageManager::class)),
            registry.resolveService(ServiceKey("", ConfigurationReader::class)),
            registry.resolveService(ServiceKey("", SDKPropertiesManager::class)),
            registry.resolveService(ServiceKey("", GetGameId::class)),
            registry.resolveService(ServiceKey("", AndroidHandleFocusCounters::class)),
        )
    }
}
