/*
 * Bridge function that treats its first argument as a protobuf banner and returns that banner's
 * ext proto list.
 */
package unnamed;

import com.explorestack.protobuf.adcom.Ad;

import java.util.ArrayList;

public final class BannerExtProtoFunction implements BridgeFunction {
    public final BannerBridge source;

    public BannerExtProtoFunction(BannerBridge source) {
        this.source = source;
    }

    @Override
    public final Object invoke(ArrayList args, CallContext2 context) {
        // An empty list throws IndexOutOfBoundsException, and a first element that is not an
        // Ad.Display.Banner throws ClassCastException.
        Ad.Display.Banner in = (Ad.Display.Banner) (args.get(0));
        return in.getExtProtoList();
    }
}
