/*
 * Abstract random-access primitive collection that passes false to its superclass constructor and
 * leaves int and double appends to subclasses.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class AbstractPrimitiveList extends ads_mobile_sdk.j implements PrimitiveCollection, RandomAccess {
    protected AbstractPrimitiveList() {
        super(false);
    }

    public abstract void addDouble(double d);

    public abstract void addInt(int i);
}
