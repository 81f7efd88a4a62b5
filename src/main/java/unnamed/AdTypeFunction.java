/*
 * Returns the type of the Ad given as first argument; getClass on the held AdHolder only makes a
 * null holder throw.
 */
package unnamed;

import com.hyprmx.android.sdk.api.data.Ad;

import java.util.ArrayList;

public final class AdTypeFunction implements BridgeFunction {

    public final AdHolder source;

    public AdTypeFunction(AdHolder source) {
        this.source = source;
    }

    @Override
    public final Object invoke(ArrayList args, CallContext2 callback) {
        AdHolder holder = this.source;
        Ad ad = (Ad) args.get(0);
        holder.getClass();
        return ad.type;
    }
}
