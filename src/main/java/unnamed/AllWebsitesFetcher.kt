/*
 * Fetches website lists through ContactRepository.getAllWebsites, forwarding enableLogs; because
 * logging follows the call, a failing query propagates its exception with no PERF entry written.
 */
package unnamed

import androidx.collection.LongSparseArray
import com.dormezo.sync.sync_model.Website
import java.util.ArrayList

class AllWebsitesFetcher(private val enableLogs: Boolean) {

  suspend operator fun invoke(): LongSparseArray<ArrayList<Website>> {
    val contactRepository = ContactRepository
    val startTime = System.currentTimeMillis()
    val result = contactRepository.getAllWebsites(enableLogs)
    Logger.i(LogCategory.PERF, PerfLogMessage("getAllWebsites", startTime))
    return result
  }

}
