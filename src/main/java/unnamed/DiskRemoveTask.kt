package unnamed

internal class DiskRemoveTask(private val cache: mc4, private val key: String) {
    fun execute() {
        try {
            // Uses the same lock as DiskWriteTask, so a removal never overlaps a write.
            synchronized(cache) {
                cache.m0(key)
            }
        } catch (e: Throwable) {
            logError(e)
        }
    }
}
