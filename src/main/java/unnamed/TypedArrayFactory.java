/*
 * Describes one array type: element index, tag, allocation by length, and size.
 */
package unnamed;

public interface TypedArrayFactory<A>
{
    int indexOf(final A p0);

    String getTag();

    A newArray(final int length);

    int size();
}
