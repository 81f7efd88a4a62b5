/*
 * Gets a set of Long values from ContactPhotoProvider.getNormalContactIds, logging a PERF entry
 * timed from before that call.
 */
package unnamed

class NormalAccountsContactIdsFetcher() {

  suspend operator fun invoke(): Set<Long> {
    val contactRepository = ContactPhotoProvider
    val startTime = System.currentTimeMillis()
    val result = contactRepository.getNormalContactIds()
    Logger.i(LogCategory.PERF, PerfLogMessage("getNormalAccountsContactIds", startTime))
    return result
  }
}
