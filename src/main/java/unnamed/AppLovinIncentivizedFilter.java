/*
 * Bridge callback that reports whether its first argument is an AppLovin ad of incentivized type.
 * The adapter is stored but plays no part in invoke.
 */
package unnamed;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdType;

import java.util.ArrayList;

public final class AppLovinIncentivizedFilter implements BridgeFunction {
    public final IncentivizedAdapter adapter;

    public AppLovinIncentivizedFilter(IncentivizedAdapter incentivizedAdapter) {
        this.adapter = incentivizedAdapter;
    }

    @Override
    public final Object invoke(ArrayList arrayList, CallContext2 callContext) {
        AppLovinAd ad = (AppLovinAd) arrayList.get(0);
        // A null first argument yields false instead of throwing.
        return ad != null && ad.getType().equals(AppLovinAdType.INCENTIVIZED);
    }
}
