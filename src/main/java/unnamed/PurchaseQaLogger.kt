package unnamed

/**
 * Log lines for checking purchases and gift grants by hand, under the PURCHASE tag.
 */
object PurchaseQaLogger {
    fun logPurchaseQaDebug(message: () -> String) = Logger.i(LogTag.PURCHASE, message)
}
