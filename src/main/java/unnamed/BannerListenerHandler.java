/*
 * Bridge function that attaches a BidMachine banner listener to a banner view. The args list must
 * hold the BannerView at index 0 and the BannerListener at index 1, and the call returns null.
 */
package unnamed;

import io.bidmachine.banner.BannerListener;
import io.bidmachine.banner.BannerView;

import java.util.ArrayList;

public final class BannerListenerHandler implements BridgeFunction {
    public final BidMachineBridgeModule owner;

    public BannerListenerHandler(BidMachineBridgeModule owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList args, CallContext2 callContext) {
        BidMachineBridgeModule module = this.owner;
        BannerView bannerView = (BannerView) args.get(0);
        BannerListener bannerListener = (BannerListener) args.get(1);
        // getClass() here only acts as a null check on the owner module; a null owner throws
        // NullPointerException before the listener is set.
        module.getClass();
        bannerView.setListener(bannerListener);
        return null;
    }
}
