/*
 * Two thin wrappers that delegate to cancelConsumed and sendResult.
 */
package unnamed

@PublishedApi
internal fun Job2<*>.resumeWithException(e: Throwable?) {
  cancelConsumed(e)
}

public fun <E> SendChannel<E>.resumeValue(value: E): Any =
  sendResult(value)
