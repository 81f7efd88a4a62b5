/*
 * Orders promo items by count, smallest first.
 */
package unnamed

class PromoPriorityComparator : Comparator<PromoItem> {
override fun compare(o1: PromoItem, o2: PromoItem): Int = compareValues(o1.count, o2.count)
}
