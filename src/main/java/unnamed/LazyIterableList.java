/*
 * List view over an iterator that pulls elements into a backing cache only as they are needed. get
 * and the iterator read from the cache first and pull from the source only past its end. size
 * drains the whole source, which can be costly on a long source. Every pulled element is appended
 * to the shared cache, so later reads reuse it.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;

public class LazyIterableList<E> extends AbstractList<E> {
  public static final Logger LOG = Logger.get(LazyIterableList.class);
  public List<E> cache;
  public Iterator<E> source;

  public LazyIterableList(List<E> cache, Iterator<E> source) {
    this.cache = cache;
    this.source = source;
  }

  public final void drain() {
    LOG.debug("blowup running");
    while(this.source.hasNext()) {
      this.cache.add(this.source.next());
    }
  }

  @Override
  public E get(int index) {
    if (cache.size() > index) {
      return cache.get(index);
    } else {
      if (source.hasNext()) {
        // Example: with 2 cached items, get(4) pulls three more and the recursive call returns
        // cache[4]. If the source runs out first, the recursion reaches the throwing branch.
        while (cache.size() <= index && source.hasNext()) {
          cache.add(source.next());
        }
        return get(index);
      } else {
        IteratorUtils.throwNoSuchElement();
        return null;
      }
    }
  }

  @Override
  public Iterator<E> iterator() {
    return new Iterator<E>() {

      public int index = 0;

      @Override
      public boolean hasNext() {
        return index < cache.size() || source.hasNext();
      }

      @Override
      public E next() {
        if (index < cache.size()) {
          return cache.get(index++);
        } else {
          cache.add(source.next());
          return next();
        }
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException();
      }
    };
  }

  @Override
  public int size() {
    LOG.debug("potentially expensive size() call");
    this.drain();
    return this.cache.size();
  }
}
