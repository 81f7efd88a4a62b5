package unnamed

import androidx.collection.LongSparseArray

class AllDormeZoRawContactFetcher() {

  suspend operator fun invoke(): LongSparseArray<Long> {
    val contactRepository = ContactRepository
    val startTime = System.currentTimeMillis()
    val result = contactRepository.getAllDormeZoRawContact()
    // Written only after getAllDormeZoRawContact returns; failures leave no PERF entry.
    Logger.i(LogCategory.PERF, PerfLogMessage("getAllDormeZoRawContact", startTime))
    return result
  }

}
