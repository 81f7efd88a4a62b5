/*
 * Supplies CollectionSerializer2's element iteration and size hooks for any Collection, using the
 * collection's own iterator and size.
 */
package unnamed

import kotlinx.serialization.KSerializer

@PublishedApi
internal abstract class CollectionSerializer3<E : Any, C : Collection<E>, B>(element: KSerializer<E>) : CollectionSerializer2<E, C, B>(element) {

    /**
     * Calls the collection's member iterator().
     */
    override fun C.elementIterator(): Iterator<E> = iterator()

    override fun C.elementSize(): Int = size
}
