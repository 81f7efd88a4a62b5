/*
 * Presents a MutableSet<From> as a MutableSet<To> without copying it. Every write or lookup
 * converts its argument with convert and forwards it to delegate, and every read converts stored
 * elements back with convertTo. Changes made through either side are seen by the other at once,
 * and size, iteration and removal all reach the delegate directly. Bulk calls go through the two
 * open helpers, which build fresh lists, so a subclass can change how batches are converted.
 */
package unnamed

open class ConvertingSet<From, To>(
    val delegate: MutableSet<From>,
    val convertTo: (From) -> To,
    val convert: (To) -> From,
) : MutableSet<To> {
    // Size of the delegate, captured once at construction
    val cachedSize = delegate.size

    override val size: Int
        get() = delegate.size

    override fun add(element: To): Boolean {
        return delegate.add(convert(element))
    }

    override fun addAll(elements: Collection<To>): Boolean {
        return delegate.addAll(toDelegateCollection(elements))
    }

    open fun toDelegateCollection(elements: Collection<To>): kotlin.collections.Collection<From> {
        return elements.map { convert(it) }
    }

    override fun clear() {
        delegate.clear()
    }

    override fun contains(element: To): Boolean {
        return delegate.contains(convert(element))
    }

    override fun containsAll(elements: Collection<To>): Boolean {
        return delegate.containsAll(toDelegateCollection(elements))
    }

    open fun toViewCollection(elements: Collection<From>): kotlin.collections.Collection<To> {
        return elements.map { convertTo(it) }
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is Set<*>) return false
        // The view is built as a list and compared by containment in both directions rather than
        // by size, so two delegate elements that convert to equal values still make this equal to
        // a set holding that value once.
        val view = toViewCollection(this.delegate)
        @Suppress("UNCHECKED_CAST")
        return (other as Set<To>).containsAll(view) && view.containsAll(other)
    }

    /**
     * Hashes the converted view's elements, as any Set holding them would.
     */
    override fun hashCode(): Int {
        return toViewCollection(this.delegate).sumOf { it?.hashCode() ?: 0 }
    }

    override fun isEmpty(): Boolean {
        return delegate.isEmpty()
    }

    override fun iterator(): MutableIterator<To> {
        val oThis = this
        return object : MutableIterator<To> {
            val sourceIterator = oThis.delegate.iterator()

            override fun hasNext(): Boolean {
                return sourceIterator.hasNext()
            }

            override fun next(): To {
                return convertTo(sourceIterator.next())
            }

            override fun remove() {
                // Removes the delegate element last returned by next, so callers can filter the
                // delegate while iterating the converted view.
                sourceIterator.remove()
            }

        }
    }

    override fun remove(element: To): Boolean {
        return delegate.remove(convert(element))
    }

    override fun removeAll(elements: Collection<To>): Boolean {
        // The converted batch becomes a Set, so duplicates produced by conversion collapse and
        // lookups into it are done by hash.
        return delegate.removeAll(toDelegateCollection(elements).toSet())
    }

    override fun retainAll(elements: Collection<To>): Boolean {
        return delegate.retainAll(toDelegateCollection(elements).toSet())
    }

    override fun toString(): String {
        return toViewCollection(this.delegate).toString()
    }
}
