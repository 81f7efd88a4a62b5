package unnamed

import kotlinx.serialization.KSerializer

@PublishedApi
internal abstract class CollectionSerializer<E : Any, C : Collection<E>, B>(element: KSerializer<E>) : CollectionSerializer2<E, C, B>(element) {

    /**
     * The member iterator() wins over this extension, so it doesn't recurse.
     */
    override fun C.iterator(): Iterator<E> = iterator()

    override fun C.collectionSize(): Int = size
}
