package unnamed

import androidx.collection.LongSparseArray

class NameLastUpdateTimestampFetcher() {

  suspend operator fun invoke(): LongSparseArray<Long> {
    val contactRepository = ContactRepository
    val startTime = System.currentTimeMillis()
    // The map is returned unchanged; this wrapper only adds the timing log.
    val result = contactRepository.getNameLastUpdateTimestamp()
    Logger.i(LogCategory.PERF, PerfLogMessage("getNameLastUpdateTimestamp", startTime))
    return result
  }

}
