/*
 * Reads a Long-valued sparse array from ContactPhotoProvider.loadNameRawContactIds and logs the
 * call under PERF with the label getNameLastUpdateTimestamp.
 */
package unnamed

import androidx.collection.LongSparseArray

class NameLastUpdateTimestampFetcher() {

  suspend operator fun invoke(): LongSparseArray<Long> {
    val contactRepository = ContactPhotoProvider
    val startTime = System.currentTimeMillis()
    val result = contactRepository.loadNameRawContactIds()
    Logger.i(LogCategory.PERF, PerfLogMessage("getNameLastUpdateTimestamp", startTime))
    return result
  }

}
