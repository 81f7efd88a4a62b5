/*
 * Returns the ContactRepository.Organization map from getAllOrganizations, passing enableLogs
 * through; startTime is captured before the call so the PERF entry spans the query.
 */
package unnamed

import androidx.collection.LongSparseArray

class AllOrganizationsFetcher(private val enableLogs: Boolean) {

  suspend operator fun invoke(): LongSparseArray<ContactRepository.Organization> {
    val contactRepository = ContactRepository
    val startTime = System.currentTimeMillis()
    val result = contactRepository.getAllOrganizations(enableLogs)
    Logger.i(LogCategory.PERF, PerfLogMessage("getAllOrganizations", startTime))
    return result
  }

}
