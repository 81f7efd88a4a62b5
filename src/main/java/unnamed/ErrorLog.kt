package unnamed

/**
 * Logs the throwable at Error level only when the logger's level is Error or lower.
 */
internal fun Logger2.logError(tag: String, throwable: Throwable) {
    if (level <= Logger2.LogLevel.Error) {
        log(tag, Logger2.LogLevel.Error, null, throwable)
    }
}
