/*
 * Orders FetcherProvider items by priority, highest first, by casting each.
 */
package unnamed

class FactoryComparator<T> : Comparator<T> {
    override fun compare(t1: T?, t2: T?): Int {
        return compareValues((t2 as FetcherProvider).priority, (t1 as FetcherProvider).priority)
    }
}
