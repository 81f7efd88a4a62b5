/*
 * Builds immutable lists on the persistent vector: empty and vararg factories, appending any
 * Iterable, and conversion that reuses a list that already is immutable or a builder.
 */
package unnamed

fun <E> emptyPersistentList(): ImmutableList<E> {
    return PersistentVectorKt.emptyPersistentVector()
}

fun <E> persistentListOf(vararg elements: E): ImmutableList<E> {
    return PersistentVectorKt.emptyPersistentVector<E>().addAll(elements.asList())
}

fun <E> ImmutableList<E>.plusAll(elements: Iterable<E>): ImmutableList<E> {
    // Collections go through a single addAll; other iterables are fed into a mutable builder and
    // then built.
    return if (elements is Collection<*>) {
        this.addAll(elements as Collection<E>) as ImmutableList<E>
    } else {
        val builder = this.builder()
        builder.addAll(elements)
        builder.build() as ImmutableList<E>
    }
}

fun <T> Iterable<T>.asPersistentList(): RangeList<T> =
    this as? RangeList<T> ?: this.toPersistentList()

fun <T> Iterable<T>.toPersistentList(): ImmutableList<T> {
    // A builder is finished with build instead of being copied element by element.
    return this as? ImmutableList<T> ?: 
        (this as? ImmutableList.Builder<T>)?.build() ?: 
        emptyPersistentList<T>().plusAll(this)
}
