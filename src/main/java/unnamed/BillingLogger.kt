package unnamed

/**
 * The purchase pipeline's log: messages are built lazily and printed under the PURCHASE tag.
 */
object BillingLogger {
    @JvmStatic
    fun log(message: () -> String) = Logger12.logMessage(LogTag.PURCHASE, message)
}
