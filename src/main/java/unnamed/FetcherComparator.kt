/*
 * Orders LoaderProvider items by order, highest first, by casting each.
 */
package unnamed

class FetcherComparator<T> : Comparator<T> {
    override fun compare(t1: T?, t2: T?): Int {
        return compareValues((t2 as LoaderProvider).order, (t1 as LoaderProvider).order)
    }
}
