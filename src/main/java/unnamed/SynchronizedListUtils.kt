package unnamed

object SynchronizedListUtils {
    /**
     * Replaces the whole content under the list's lock, so a reader sees either the old items or
     * the new ones.
     */
    fun <T> setAll(list: SynchronizedList2<T>, items: Collection<T>) {
        synchronized(list) {
            list.clear()
            list.addAll(items)
        }
    }
}
