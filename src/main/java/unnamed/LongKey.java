/*
 * ValueHolder specialisation holding a Long value passed at construction.
 */
package unnamed;

public final class LongKey extends ValueHolder
{
    public LongKey(final Long value)
    {
        super( value );
    }
}
