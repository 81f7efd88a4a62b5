/*
 * Shares remote contact lookups per normalized number. A finished result is served from a bounded
 * memory cache, and a lookup still running is shared through its Deferred. Otherwise a lazy fetch
 * is started on the object's scope. Results flagged as needing a retry are never cached, so the
 * next call fetches again. clear resets the scope and empties both maps.
 */
package com.dormezo.caller_id

import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.dormezo.caller_id.fetcher.ICEContactFetcher
import com.dormezo.utils.Debug
import com.dormezo.utils.ReusableAppScope
import com.dormezo.utils.withIoContext
import unnamed.PhoneHelper.PhoneNumberEx
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.CoroutineStart
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred

/**
 * Memory cache for remote ICEContacts, keyed by normalized phone number
 */
object RemoteContactCache {

    private const val TAG = "RemoteContactCache"

    /**
     * Holds each fetch from registration until its finally block runs, so concurrent callers for
     * one key share a single request.
     */
    private val inFlightRequests = ConcurrentHashMap<String, Deferred<ICEContact>>()

    private val memoryCache: Cache<String, ICEContact> = CacheBuilder.newBuilder()
        .maximumSize(1000)
        .build()

    private val scope = ReusableAppScope.create()

    fun clear() {
        scope.clear()
        inFlightRequests.clear()
        memoryCache.invalidateAll()
    }

    /**
     * Returns the cached contact, joins a pending fetch for the same number, or starts a new fetch
     */
    fun getRemoteContact(phoneNumber: PhoneNumberEx, callerIdAction: ICEContactFetcher.CallerIdAction?): Deferred<ICEContact> =
        phoneNumber.normalizedPhoneNumber.let { key ->
            memoryCache.getIfPresent(key)?.let {
                Debug.Log.v(TAG, "getRemoteContact: memory cache hit for $key")
                // Wrapping the hit in a completed Deferred lets callers await it the same way as a
                // fetch.
                CompletableDeferred(it)
            } ?: run {
                if (inFlightRequests.containsKey(key)) {
                    Debug.Log.v(TAG, "getRemoteContact: joining in-flight request for $key")
                }
                inFlightRequests[key] ?: run {
                    // A lazy start means the fetch does not run unless it wins the putIfAbsent
                    // race below.
                    val request = scope.async(start = CoroutineStart.LAZY) {
                        val fetchStart = System.currentTimeMillis()
                        try {
                            withIoContext {
                                ICEContactFetcher.getRemoteContact(phoneNumber, callerIdAction)
                            }.also { contact ->
                                if (!contact.isRetryFetchRequired) {
                                    memoryCache.put(key, contact)
                                }
                                Debug.Log.v(
                                    TAG,
                                    "getRemoteContact: fetch finished for $key took=" +
                                        "${System.currentTimeMillis() - fetchStart}ms retryRequired=" +
                                        "${contact.isRetryFetchRequired}"
                                )
                            }
                        } finally {
                            // Runs on success, failure or cancellation, so a finished or failed
                            // fetch is no longer handed out.
                            inFlightRequests.remove(key)
                        }
                    }
                    // If another caller registered first, this request is cancelled before
                    // starting, so its finally never removes the winner's entry, and the winner's
                    // Deferred is returned.
                    inFlightRequests.putIfAbsent(key, request)?.also { request.cancel() }
                        ?: request.also { it.start() }
                }
            }
        }
}
