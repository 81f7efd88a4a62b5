/*
 * Bridge callback that returns getExts of the RewardVideoAD passed as its first argument. The
 * source field plays no part in invoke.
 */
package unnamed;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.ArrayList;

public final class RewardVideoExtsFunction implements BridgeFunction {
    public final RewardSource source;

    public RewardVideoExtsFunction(RewardSource adapter) {
        this.source = adapter;
    }

    @Override
    public final Object invoke(ArrayList arrayList, CallContext2 callContext) {
        RewardVideoAD ad = (RewardVideoAD) arrayList.get(0);
        return ad.getExts();
    }
}
