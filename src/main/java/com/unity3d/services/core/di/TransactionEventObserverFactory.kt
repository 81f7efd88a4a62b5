/*
 * Builds a TransactionEventObserver from six registry entries. These cover payload request
 * building, the "default_dispatcher" m0_2, TransactionEventRepository, GatewayClient, a request
 * policy and a byte-string data source. Each invoke resolves them again and returns a new
 * observer.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad
import com.unity3d.ads.core.domain.events.TransactionEventObserver
import com.unity3d.ads.gatewayclient.GatewayClient

import rf.m0_2

@Suppress("ClassName")
internal class TransactionEventObserverFactory(
    private val registry: ServicesRegistry
): () -> TransactionEventObserver {
    override fun invoke(): TransactionEventObserver {
        // The ByteStringDataSource is keyed by "iap_transaction.pb", and the GetRequestPolicy by
        // "other_req" rather than the "init_req" that InitializeBoldSDKFactory uses. GatewayClient
        // is looked up by the same key as in that factory.
        return TransactionEventObserver(
            registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class)),
            registry.resolveService(ServiceKey("default_dispatcher", m0_2::class)),
            registry.resolveService(ServiceKey("", TransactionEventRepository::class)),
            registry.resolveService(ServiceKey("", GatewayClient::class)),
            registry.resolveService(ServiceKey("other_req", GetRequestPolicy::class)),
            registry.resolveService(ServiceKey("iap_transaction.pb", ByteStringDataSource::class)),
        )
    }
}
