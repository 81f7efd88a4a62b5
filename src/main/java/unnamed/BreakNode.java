/*
 * Leaf node named "#break" with no children. Child index lookups throw IndexOutOfBoundsException,
 * and childNodes throws Errors.UNSUPPORTED.
 */
package unnamed;

public final class BreakNode extends Node
{
    @Override
    public String nodeName() { return "#break"; }

    @Override
    public int childCount() { return 0; }

    @Override
    public Object childAt(int index) { throw new IndexOutOfBoundsException(); }

    @Override
    public ChildType childType(int index) { throw new IndexOutOfBoundsException(); }

    @Override
    public Node[] childNodes(Context2 ctx) { throw Errors.UNSUPPORTED; }

    @Override
    public String toXml(boolean block)
    {
        // Block mode gives an empty element, <#break/>. Inline mode gives the bare name.
        return block ? ("<" + nodeName() + "/>") : nodeName();
    }
}
