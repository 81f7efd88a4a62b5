package unnamed

import java.util.Locale

/**
 * The app's static logger. Plain messages and throwables go through Logger7 (its LogConfig sets the
 * level); tagged messages built lazily by a lambda go through Logger12, which prints only the tags it
 * allows.
 */
object Logger {

    /** The logger of [forClass]: this one logger serves every class. */
    @JvmStatic
    fun get(forClass: Class<*>): Logger = this

    @JvmStatic
    fun setLoggerConfig(config: Logger7.LogConfig?) = Logger7.setLoggerConfig(config)

    @JvmStatic
    fun logThrowable(throwable: Throwable) = Logger7.logThrowable(throwable)

    @JvmStatic
    fun logError(msg: String, throwable: Throwable) = Logger7.logError(msg, throwable)

    @JvmStatic
    fun logFormatted(message: String, vararg args: Any) = Logger7.logFormatted(message, *args)

    @JvmStatic
    fun logWarning(msg: String) = Logger7.logWarning(msg)

    /** A plain message, at debug level. */
    @JvmStatic
    fun logMessage(msg: String) = Logger7.logDebug(msg, null)

    /** An error whose message ends with a detail such as the throwable's own message. */
    @JvmStatic
    fun logError(msg: String, detail: String?, throwable: Throwable) = Logger7.logError(msg + detail.orEmpty(), throwable)

    @JvmStatic
    fun warn(message: String, vararg args: Any) = Logger7.logWarning(message + args.joinToString(" "))

    @JvmStatic
    fun logError(msg: String) = Logger7.logFormatted(msg)

    @JvmStatic
    fun logError(throwable: Throwable) = Logger7.logThrowable(throwable)

    @JvmStatic
    fun e(msg: String) = Logger7.logFormatted(msg)

    @JvmStatic
    fun error(throwable: Throwable) = Logger7.logThrowable(throwable)

    @JvmStatic
    fun error(msg: String?) = Logger7.logFormatted(msg.orEmpty())

    @JvmStatic
    fun error(msg: String, throwable: Throwable) = Logger7.logError(msg, throwable)

    @JvmStatic
    fun info(msg: String) = Logger7.logDebug(msg, null)

    @JvmStatic
    fun logException(throwable: Throwable) = Logger7.logThrowable(throwable)

    @JvmStatic
    fun logException(msg: String, throwable: Throwable) = Logger7.logError(msg, throwable)

    @JvmStatic
    fun d(message: String, vararg args: Any) = Logger7.logDebug(format(message, args), null)

    @JvmStatic
    fun debug(message: String, vararg args: Any) = Logger7.logDebug(format(message, args), null)

    @JvmStatic
    fun logDebug(message: String, vararg args: Any) = Logger7.logDebug(format(message, args), null)

    @JvmStatic
    fun log(throwable: Throwable) = Logger7.logDebug("", throwable)

    @JvmStatic
    fun log(message: String, throwable: Throwable) = Logger7.logDebug(message, throwable)

    @JvmStatic
    fun logDebugX(tag: () -> Any, message: () -> String) = Logger12.logMessage(tag(), message)

    private fun format(message: String, args: Array<out Any?>): String =
        if (args.isEmpty()) message else String.format(Locale.US, message, *args)

    /**
     * A debug message; with args the message is a format string.
     */
    @JvmStatic
    fun log(message: String, vararg args: Any) = Logger7.logDebug(format(message, args), null)

    @JvmStatic
    fun log(message: () -> String) = Logger12.logMessage(LogTag.DEBUG, message)

    @JvmStatic
    fun log(level: LogLevel, description: () -> String) = Logger12.logMessage(level, description)

    @JvmStatic
    fun log(tag: Any, message: () -> String) = Logger12.logMessage(tag, message)

    @JvmStatic
    fun logLazy(tag: Any, message: () -> String) = Logger12.logMessage(tag, message)

    @JvmStatic
    fun MESSAGE(tag: Any, message: () -> String) = Logger12.logMessage(tag, message)

    @JvmStatic
    fun logMessage(tag: Any, message: () -> String) = Logger12.logMessage(tag, message)

    @JvmStatic
    fun logMessageThreaded(tag: Any, message: () -> String, logThread: Boolean) =
        Logger12.logMessageThreaded(tag, message, logThread)

    @JvmStatic
    @JvmOverloads
    fun logMessageOptions(tag: Any, message: () -> String, logThread: Boolean = false, showFullLog: Boolean = true) =
        Logger12.logMessageOptions(tag, message, logThread, showFullLog)

    @JvmStatic
    @JvmOverloads
    fun i(tag: Any, message: () -> String, logThread: Boolean = false) = Logger12.i(tag, message, logThread)

    @JvmStatic
    fun info(tag: Any, message: () -> String) = Logger12.info(tag, message)

    @JvmStatic
    fun logException(tag: Any, message: () -> String, ex: Throwable) = Logger12.logException(tag, message, ex)

    @JvmStatic
    fun exception(tag: Any, message: () -> String, ex: Throwable) = Logger12.logException(tag, message, ex)

    @JvmStatic
    fun error(tag: Any, message: () -> String, ex: Throwable) = Logger12.logException(tag, message, ex)
}

/**
 * A tagged message built only when the tag is logged.
 */
fun log(tag: Any, message: () -> String) = Logger12.logMessage(tag, message)

fun logMessage(tag: Any, message: () -> String) = Logger12.logMessage(tag, message)

fun logMessageOptions(tag: Any, message: () -> String) = Logger12.logMessageOptions(tag, message)

/**
 * A tagged info message built only when the tag is logged.
 */
fun logi(tag: Any, message: () -> String) = Logger12.i(tag, message)

fun logThrowable(throwable: Throwable) = Logger7.logThrowable(throwable)

fun logThrowable(tag: Any, message: () -> String, throwable: Throwable) = Logger12.logException(tag, message, throwable)

/**
 * The same static logger under the name parts of the app use.
 */
typealias AppLogger = Logger

/**
 * The same static logger under the name the error-reporting callers use.
 */
typealias ErrorLogger = Logger

/**
 * The same static logger under the name the category-tagged callers use.
 */
typealias CategoryLogger = Logger
