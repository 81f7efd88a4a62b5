/*
 * BridgeFunction that takes the first list element as a RewardItem via ListUtils3.getOfType and
 * returns its type string; host.getClass() has no effect beyond throwing NullPointerException when
 * host is null.
 */
package unnamed;

import com.google.android.gms.ads.reward.RewardItem;

import java.util.ArrayList;

public final class RewardTypeExtractor implements BridgeFunction {
    public final LogoViewSource host;

    public RewardTypeExtractor(LogoViewSource source) {
        this.host = source;
    }

    @Override
    public final Object invoke(ArrayList list, CallContext2 context) {
        LogoViewSource source = this.host;
        Class<RewardItem> cls = RewardItem.class;
        source.getClass();
        return ((RewardItem) ListUtils3.getOfType(list, 0, cls)).getType();
    }
}
