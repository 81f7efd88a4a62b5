/*
 * Passes enableLogs to ContactRepository.getAllBirthDates and returns its map of strings, logging
 * a PERF entry with the start time once the call returns.
 */
package unnamed

import androidx.collection.LongSparseArray

class AllBirthDatesFetcher(private val enableLogs: Boolean) {

  suspend operator fun invoke(): LongSparseArray<String> {
    val contactRepository = ContactRepository
    val startTime = System.currentTimeMillis()
    val result = contactRepository.getAllBirthDates(enableLogs)
    Logger.i(LogCategory.PERF, PerfLogMessage("getAllBirthDates", startTime))
    return result
  }

}
