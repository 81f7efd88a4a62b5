package unnamed

/**
 * The crash reporter under the name the sync, config, receiver and task code use: reports go to
 * [CrashlyticsHelper] as non-fatal errors and log lines as its breadcrumbs.
 */
object ErrorReporter {

    @JvmStatic
    fun report(e: Throwable) = CrashlyticsHelper.recordException(e)

    @JvmStatic
    fun report(message: String) = CrashlyticsHelper.recordError(message)

    @JvmStatic
    fun report(message: String, e: Throwable?) = CrashlyticsHelper.recordError(message, e)

    @JvmStatic
    fun logException(e: Throwable) = CrashlyticsHelper.recordException(e)

    @JvmStatic
    fun log(message: String) = CrashlyticsHelper.log(message)

    /**
     * An expected failure worth seeing while debugging: logged on the device, not reported.
     */
    @JvmStatic
    fun reportDebug(e: Throwable) = logThrowable(e)
}
