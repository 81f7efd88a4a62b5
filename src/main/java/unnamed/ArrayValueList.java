/*
 * Exposes a plain List as a SequenceOperator, casting each element to ExpressionContext when it is
 * read.
 */
package unnamed;

import java.util.List;

public class ArrayValueList implements SequenceOperator
{
    public List items;

    public ArrayValueList(List items)
    {
        this.items = items;
    }

    @Override
    public ExpressionContext get(int i)
    {
        // The cast throws ClassCastException if the list holds another type.
        return (ExpressionContext) this.items.get(i);
    }

    @Override
    public int size()
    {
        return this.items.size();
    }
}
