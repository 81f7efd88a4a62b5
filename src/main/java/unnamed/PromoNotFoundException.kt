/*
 * Exception for a missing promo. It is a NoSuchElementException.
 */
package unnamed

class PromoNotFoundException(message: String?) : NoSuchElementException(message)
