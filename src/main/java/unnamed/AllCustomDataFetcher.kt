/*
 * Loads DeviceCustomData entries through ContactRepository.getAllCustomData; the PERF log line is
 * written only after the query returns, so a thrown error produces none.
 */
package unnamed

import androidx.collection.LongSparseArray
import com.dormezo.device.update.DeviceCustomData

class AllCustomDataFetcher() {

  suspend operator fun invoke(): LongSparseArray<DeviceCustomData> {
    val contactRepository = ContactRepository
    val startTime = System.currentTimeMillis()
    val result = contactRepository.getAllCustomData()
    Logger.i(LogCategory.PERF, PerfLogMessage("getAllCustomData", startTime))
    return result
  }

}
