package unnamed

import java.util.Locale

/**
 * Static error logger of the social-network, image and sync code; it writes through Logger7.
 */
object Logger13 {

    @JvmStatic
    fun logThrowable(throwable: Throwable) = Logger7.logThrowable(throwable)

    @JvmStatic
    fun logFormatted(message: String, vararg args: Any) = Logger7.logFormatted(message, *args)

    @JvmStatic
    fun logWarning(msg: String) = Logger7.logWarning(msg)

    @JvmStatic
    fun error(throwable: Throwable) = Logger7.logThrowable(throwable)

    @JvmStatic
    fun d(throwable: Throwable) = Logger7.logDebug("", throwable)

    @JvmStatic
    fun debug(message: String, vararg args: Any) =
        Logger7.logDebug(if (args.isEmpty()) message else String.format(Locale.US, message, *args), null)
}
