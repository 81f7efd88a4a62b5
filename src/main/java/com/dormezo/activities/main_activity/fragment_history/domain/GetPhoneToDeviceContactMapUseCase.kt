/*
 * Builds a map from phone number to a cached device contact for a list of caller-id entities. The
 * list is split into contiguous index ranges, and the ranges are scanned in parallel, each writing
 * into one shared ConcurrentHashMap. The blocking overload runs each range as a Runnable, on a
 * fixed thread pool or inline when there is a single range. The suspend overload runs each range
 * as an async coroutine on the IO dispatcher and polls isCancelled to stop early.
 */
package com.dormezo.activities.main_activity.fragment_history.domain

import androidx.annotation.WorkerThread
import com.dormezo.caller_id.db.room.entity.ContactIdEntity
import com.dormezo.sync.sync_model.SyncDeviceContact
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import unnamed.ContactCache
import unnamed.DeviceInfo
import unnamed.DispatcherProvider
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.async

object GetPhoneToDeviceContactMapUseCase {
    private fun fillPhoneContactMapRange(
        from: Int,
        to: Int,
        callerIds: List<ContactIdEntity>,
        map: ConcurrentHashMap<String, AtomicReference<SyncDeviceContact?>>
    ) {
        for (i in from until to) {
            val callerId = callerIds[i]
            val phoneNumber = callerId.phoneNumber
            // Null numbers and numbers already present in the map are skipped, so a repeated
            // number normally triggers only one cache lookup.
            if (phoneNumber != null && !map.containsKey(phoneNumber)) {
                val cachedContact = ContactCache.findCachedByPhone(phoneNumber)
                // Only cached contacts that hasContactKey accepts get an entry; other numbers are
                // left out of the map.
                if (ContactCache.hasContactKey(cachedContact?.contactKey)) {
                    val atomicRef = AtomicReference<SyncDeviceContact?>(cachedContact)
                    map[phoneNumber] = atomicRef
                }
            }
        }
    }

    @WorkerThread
    operator fun invoke(callerIds: List<ContactIdEntity>): ConcurrentHashMap<String, AtomicReference<SyncDeviceContact?>> {
        val totalSize = callerIds.size

        if (totalSize == 0) {
            return ConcurrentHashMap()
        }

        val phoneContactsMap = ConcurrentHashMap<String, AtomicReference<SyncDeviceContact?>>()

        // One part per 20 ids (at least one), capped by the number of CPUs
        val parts = minOf(if (totalSize <= 20) 1 else (totalSize / 20) + 1, DeviceInfo.getCpuCount())
        // Example: with 100 ids and 8 CPUs, parts is min(6, 8) = 6 and span is 16. Parts 0 to 4
        // cover indices 0 to 80, and the last part covers 80 to 100.
        val span = (totalSize / parts)

        val phoneContactBindingsThreads = mutableListOf<Runnable>()

        for (i in 0 until parts) {
            val from = i * span
            // The last range runs to totalSize so that the remainder of the integer division is
            // not dropped.
            val to = if (i == parts - 1) totalSize else (from + span)
            val runnable = Runnable { fillPhoneContactMapRange(from, to, callerIds, phoneContactsMap) }
            phoneContactBindingsThreads.add(runnable)
        }

        when {
            phoneContactBindingsThreads.size > 1 -> {
                // The pool has one thread per range. Calling shutdown and then awaitTermination
                // blocks the caller until every range has finished, so the returned map is
                // complete.
                Executors.newFixedThreadPool(parts).run {
                    phoneContactBindingsThreads.forEach { execute(it) }
                    shutdown()
                    awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS)
                }
            }
            phoneContactBindingsThreads.size == 1 -> {
                // A single range runs on the calling thread, without creating a pool.
                phoneContactBindingsThreads[0].run()
            }
        }

        return phoneContactsMap
    }

    @WorkerThread
    suspend operator fun invoke(callerIds: List<ContactIdEntity>,
                                isCancelled: () -> Boolean = { false }): ConcurrentHashMap<String, AtomicReference<SyncDeviceContact?>> =
        withContext(DispatcherProvider.io) {
            val totalSize = callerIds.size

            if (totalSize == 0) {
                return@withContext ConcurrentHashMap<String, AtomicReference<SyncDeviceContact?>>()
            }

            val phoneContactsMap = ConcurrentHashMap<String, AtomicReference<SyncDeviceContact?>>()

            val parts = minOf(if (totalSize <= 20) 1 else (totalSize / 20) + 1, DeviceInfo.getCpuCount())
            val span = (totalSize / parts)

            coroutineScope {
                (0 until parts).map { part ->
                    async {
                        // Cancellation is checked before a range starts and again before each id,
                        // so a worker can stop partway through its range.
                        if (!isCancelled()) {
                            val from = part * span
                            val to = if (part == parts - 1) totalSize else (from + span)

                            for (index in from until to) {
                                if (isCancelled()) {
                                    break
                                }

                                val callerId = callerIds[index]
                                val phoneNumber = callerId.phoneNumber
                                if (phoneNumber != null && !phoneContactsMap.containsKey(phoneNumber)) {
                                    val cachedContact = ContactCache.findCachedByPhone(phoneNumber)
                                    // Unlike the blocking overload, this stores an entry even when
                                    // the cache returns null.
                                    val atomicRef = AtomicReference<SyncDeviceContact?>(cachedContact)
                                    phoneContactsMap[phoneNumber] = atomicRef
                                }
                            }
                        }
                    }
                }.awaitAll()
            }

            // If cancellation is reported by the end, the result is an empty map and any partial
            // results are discarded.
            if (isCancelled()) {
                ConcurrentHashMap<String, AtomicReference<SyncDeviceContact?>>()
            } else {
                phoneContactsMap
            }
        }
}
