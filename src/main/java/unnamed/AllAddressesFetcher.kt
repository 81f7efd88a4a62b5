/*
 * Suspending invoke forwards the enableLogs flag to ContactRepository.getAllAddresses, then
 * records a PERF log entry built from the call's start time and returns the address lists
 * unchanged.
 */
package unnamed

import androidx.collection.LongSparseArray
import com.dormezo.sync.sync_model.Address
import java.util.ArrayList

class AllAddressesFetcher(private val enableLogs: Boolean) {

  suspend operator fun invoke(): LongSparseArray<ArrayList<Address>> {
    val contactRepository = ContactRepository
    val startTime = System.currentTimeMillis()
    val result = contactRepository.getAllAddresses(enableLogs)
    Logger.i(LogCategory.PERF, PerfLogMessage("getAllAddresses", startTime))
    return result
  }

}
