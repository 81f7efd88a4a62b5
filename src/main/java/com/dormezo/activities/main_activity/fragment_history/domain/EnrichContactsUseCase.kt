/*
 * Fills in display fields for a list of contact wrappers in parallel: a formatted phone number, a
 * phone type taken from the device contact, and a formatted time from the entity's timestamp.
 * enrichContacts splits the list into contiguous index ranges and runs each range as a task on a
 * fixed thread pool. Each result is written into an array at its input index, so the output order
 * matches the input. Formatted numbers and phone types are cached for the duration of one call, in
 * concurrent maps shared by all workers.
 */
package com.dormezo.activities.main_activity.fragment_history.domain

import com.dormezo.activities.main_activity.fragment_history.ContactIdEntityWrapper
import com.dormezo.caller_id.db.room.entity.timestamp
import com.dormezo.tools.Application
import com.dormezo.utils.types.PhoneTypeUtils.PhoneType
import unnamed.PhoneHelper.formatNumber as formatPhoneNumber
import unnamed.DeviceInfo.getCpuCount
import unnamed.PhoneHelper.normalizePhone as normalizePhoneNumber
import java.text.DateFormat
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class EnrichContactsUseCase @Inject constructor(val app: Application) {
    /**
     * Blocks the calling thread until every worker has counted down the latch.
     */
    fun enrichContacts(
        allResults: List<ContactIdEntityWrapper>,
        timeFmt: DateFormat = android.text.format.DateFormat.getTimeFormat(app.context)
    ): List<ContactIdEntityWrapper> {
        if (allResults.isEmpty()) return emptyList()

        val totalItems = allResults.size

        // One thread per started block of 100 items, capped by the CPU count
        val numThreads = minOf(if (totalItems > 100) 1 + totalItems / 100 else 1, getCpuCount())

        // Example: 250 items on a device with at least 3 CPUs gives 1 + 250/100 = 3 threads and a
        // chunkSize of 83. The ranges are 0–83, 83–166 and 166–250, so the last thread also takes
        // the remainder.
        val chunkSize = totalItems / numThreads

        val phoneFormattingCache = ConcurrentHashMap<String, String>()
        val phoneTypeCache = ConcurrentHashMap<String, PhoneType>()

        val latch = CountDownLatch(numThreads)
        val executor = Executors.newFixedThreadPool(numThreads)
        // Each slot is written by exactly one worker; a slot stays null if its worker throws
        // before reaching it.
        val resultsArray = arrayOfNulls<ContactIdEntityWrapper>(totalItems)

        repeat(numThreads) { threadIndex ->
            val startIndex = threadIndex * chunkSize
            val endIndex = if (threadIndex == numThreads - 1) totalItems else startIndex + chunkSize

            executor.execute {
                // Reuse Date object
                val reusableDate = Date()
                // DateFormat is not thread-safe, so each worker uses its own clone
                val dateFormatClone = timeFmt.clone() as DateFormat
                try {
                    for (i in startIndex until endIndex) {
                        val contact = allResults[i]
                        val phoneNumber = contact.contactIdEntity.phoneNumber

                        // Entries with a null or empty number only get the formatted date; their
                        // phone fields are left as they are.
                        val updatedContact = if (!phoneNumber.isNullOrEmpty()) {
                            // Pre-update phone type once
                            val typeUpdated = updatePhoneType(contact, phoneNumber, phoneTypeCache)

                            // Format each distinct phone number only once
                            var formatted = phoneFormattingCache[phoneNumber]
                            if (formatted == null) {
                                // Falls back to the raw number when formatting returns null.
                                formatted = formatPhoneNumber(phoneNumber) ?: phoneNumber
                                // If another worker stored a value first, its string is used, so
                                // every worker ends up with the same cached result.
                                val existing = phoneFormattingCache.putIfAbsent(phoneNumber, formatted)
                                if (existing != null) {
                                    formatted = existing
                                }
                            }

                            typeUpdated.copyWithFormattedPhoneNumber(formatted)
                        } else {
                            contact
                        }

                        // Reuse date formatter
                        reusableDate.time = contact.contactIdEntity.timestamp
                        val finalContact = updatedContact.copyWithFormattedDate(dateFormatClone.format(reusableDate))

                        resultsArray[i] = finalContact
                    }
                } finally {
                    // Counting down in finally keeps the await below from hanging when a worker
                    // throws.
                    latch.countDown()
                }
            }
        }

        // shutdown lets the already submitted tasks finish and only stops the pool from accepting
        // new ones.
        executor.shutdown()
        latch.await(Long.MAX_VALUE, TimeUnit.MILLISECONDS)

        // Drops any slot a failed worker never filled, so the result can be shorter than the
        // input.
        return resultsArray.filterNotNull()
    }

    private fun updatePhoneType(
        wrapper: ContactIdEntityWrapper,
        normalizedNumber: String,
        cache: ConcurrentHashMap<String, PhoneType>
    ): ContactIdEntityWrapper {
        // Wrappers without a device contact keep their current phone type.
        val deviceContact = wrapper.deviceContact ?: return wrapper

        // Check cache first
        val cachedType = cache[normalizedNumber]
        // The cache is keyed by the number alone, so a type found through one wrapper's device
        // contact is reused for later wrappers with the same number that have a device contact.
        if (cachedType != null) {
            return wrapper.copyWithPhoneType(cachedType)
        }

        // Only search if not cached
        val updatedType = deviceContact.phones?.firstOrNull {
            normalizePhoneNumber(it.phone.number) == normalizedNumber
        }?.phone?.type

        return if (updatedType != null) {
            cache[normalizedNumber] = updatedType
            wrapper.copyWithPhoneType(updatedType)
        } else {
            wrapper
        }
    }
}
