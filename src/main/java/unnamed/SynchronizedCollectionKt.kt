/*
 * Replaces the list contents under the list's own lock and returns the result of addAll.
 */
package unnamed

    fun <T> SynchronizedList2<T>.replaceAll(newElements: Collection<T>): Boolean {
        return synchronized(this) {
            clear()
            addAll(newElements)
        }
    }
