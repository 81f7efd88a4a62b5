/*
 * Wraps a value that consume() hands out once; every later call, from any thread, returns null.
 */
package unnamed

data class Event<T>(private val item: T) {
    private var consumed = false

    @Synchronized
    fun consume(): T? {
        return if (consumed) {
            null
        } else {
            consumed = true
            item
        }
    }
}
