/*
 * Returns the set of Long values from ContactRepository.getAllPhotoExistenceInfo and logs a PERF
 * entry timed from before the call.
 */
package unnamed

class AllPhotoExistenceInfoFetcher() {

  suspend operator fun invoke(): Set<Long> {
    val contactRepository = ContactRepository
    val startTime = System.currentTimeMillis()
    val result = contactRepository.getAllPhotoExistenceInfo()
    Logger.i(LogCategory.PERF, PerfLogMessage("getAllPhotoExistenceInfo", startTime))
    return result
  }

}
