package unnamed

/** A state that should never happen: throws in debug builds, is logged as an error in release builds. */
fun failDebug(message: String) {
    if (AppConstants.DEBUG) throw IllegalStateException(message)
    Logger.logError(message)
}
