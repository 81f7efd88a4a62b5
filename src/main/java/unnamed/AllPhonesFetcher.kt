/*
 * Wraps ContactRepository.getAllPhones with no arguments, timing it from startTime and emitting a
 * PERF log entry before returning the phone lists as received.
 */
package unnamed

import androidx.collection.LongSparseArray
import com.dormezo.sync.sync_model.Phone
import java.util.ArrayList

class AllPhonesFetcher() {

  suspend operator fun invoke(): LongSparseArray<ArrayList<Phone>> {
    val contactRepository = ContactRepository
    val startTime = System.currentTimeMillis()
    val result = contactRepository.getAllPhones()
    Logger.i(LogCategory.PERF, PerfLogMessage("getAllPhones", startTime))
    return result
  }

}
