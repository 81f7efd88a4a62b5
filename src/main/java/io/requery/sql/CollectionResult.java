/*
 * Presents an in-memory collection as a query result, handing out an iterator over its elements
 * whose close step releases nothing.
 */
package io.requery.sql;

import io.requery.query.BaseResult;
import io.requery.util.CloseableIterator;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class CollectionResult<E> extends BaseResult<E> {

    private Collection<E> elements;

    public CollectionResult() {
        // Delegates to the collection constructor with an empty set, so iteration ends at once.
        this(Collections.<E>emptySet());
    }

    public CollectionResult(E element) {
        this(Collections.singleton(element));
    }

    public CollectionResult(Collection<E> elements) {
        super(1);
        this.elements = elements;
    }

    @Override
    public CloseableIterator<E> createIterator(int limit, int offset) {
        // Limit and offset are not applied here, so every element of the collection is returned in
        // the collection's own order.
        final Iterator<E> iterator = elements.iterator();
        return new CloseableIterator<E>() {
            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public E next() {
                return iterator.next();
            }

            @Override
            public void close() {
            }
        };
    }
}
