/*
 * Calls MetadataHelper.getNameHistoryTimestampMap rather than ContactRepository, logs a PERF entry
 * timed from before the call, and returns the maps.
 */
package unnamed

import com.dormezo.device.update.MetadataHelper

class NameHistoryTimestampMapFetcher() {

  suspend operator fun invoke(): MetadataHelper.NameHistoryTimestampMaps {
    val startTime = System.currentTimeMillis()
    val result = MetadataHelper.getNameHistoryTimestampMap()
    Logger.i(LogCategory.PERF, PerfLogMessage("getNameHistoryTimestampMap", startTime))
    return result
  }
}
