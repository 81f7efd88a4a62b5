/*
 * Wires up a new transaction event manager from seven registry entries on each invoke. These are a
 * scope named "transaction_scope", the store monitor, the transaction data and request builders,
 * the event repository, a byte string data source and the diagnostic event sender.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.manager.TransactionEventManager
import com.unity3d.ads.core.data.repository.TransactionEventRepository
import com.unity3d.ads.core.domain.SendDiagnosticEvent
import com.unity3d.ads.core.domain.events.GetTransactionData
import com.unity3d.ads.core.domain.events.GetTransactionRequest
import com.unity3d.services.store.StoreMonitor

import kotlinx.coroutines.CoroutineScope

internal class TransactionEventManagerFactory(
    private val registry: ServicesRegistry
) : Function0<TransactionEventManager> {

    /**
     * The byte string source is selected by the "iap_transaction.pb" key name, so changing that
     * name picks a different registered source of the same type.
     */
    override fun invoke(): TransactionEventManager = TransactionEventManager(
        registry.resolveService(ServiceKey("transaction_scope", CoroutineScope::class)),
        registry.resolveService(ServiceKey("", StoreMonitor::class)),
        registry.resolveService(ServiceKey("", GetTransactionData::class)),
        registry.resolveService(ServiceKey("", GetTransactionRequest::class)),
        registry.resolveService(ServiceKey("", TransactionEventRepository::class)),
        registry.resolveService(ServiceKey("iap_transaction.pb", ByteStringDataSource::class)),
        registry.resolveService(ServiceKey("", SendDiagnosticEvent::class))
    )
}
