/*
 * Times a single ContactRepository.getContactCreationTimestamp query and logs it under PERF,
 * returning the Long-valued sparse array as the repository returned it.
 */
package unnamed

import androidx.collection.LongSparseArray

class ContactCreationTimestampFetcher() {

  suspend operator fun invoke(): LongSparseArray<Long> {
    val contactRepository = ContactRepository
    val startTime = System.currentTimeMillis()
    val result = contactRepository.getContactCreationTimestamp()
    Logger.i(LogCategory.PERF, PerfLogMessage("getContactCreationTimestamp", startTime))
    return result
  }

}
