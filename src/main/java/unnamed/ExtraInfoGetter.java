/*
 * Bridge function that returns the extra info of the LiteAbstractAD passed first in the argument
 * list; the inspector and call context play no part in the value.
 */
package unnamed;

import com.qq.e.ads.LiteAbstractAD;

import java.util.ArrayList;

public final class ExtraInfoGetter implements BridgeFunction
{
    public final TencentAdInspector inspector;
    
    public ExtraInfoGetter(final TencentAdInspector inspector) {
        this.inspector = inspector;
    }
    
    public final Object invoke(final ArrayList list, final CallContext2 callContext2) {
        final TencentAdInspector inspector = this.inspector;
        final LiteAbstractAD liteAbstractAD = (LiteAbstractAD)list.get(0);
        inspector.getClass();
        return liteAbstractAD.getExtraInfo();
    }
}
