/*
 * Reads email lists through ContactRepository.getAllEmails with the constructor's enableLogs flag,
 * then logs a PERF entry built from the label getAllEmails and the captured start time.
 */
package unnamed

import androidx.collection.LongSparseArray
import com.dormezo.sync.sync_model.Email
import java.util.ArrayList

class AllEmailsFetcher(private val enableLogs: Boolean) {

  suspend operator fun invoke(): LongSparseArray<ArrayList<Email>> {
    val contactRepository = ContactRepository
    val startTime = System.currentTimeMillis()
    val result = contactRepository.getAllEmails(enableLogs)
    Logger.i(LogCategory.PERF, PerfLogMessage("getAllEmails", startTime))
    return result
  }

}
