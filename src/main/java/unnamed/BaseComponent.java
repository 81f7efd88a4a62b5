/*
 * Abstract component base that passes null to its superclass and exposes a constant INDEX of zero.
 */
package unnamed;

public abstract class BaseComponent extends AbstractBase implements ComponentInterface
{
    public static final int INDEX;

    static
    {
        INDEX = 0;
    }

    protected BaseComponent()
    {
        super(null);
    }
}
