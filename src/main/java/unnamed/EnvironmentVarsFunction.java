package unnamed;

import java.util.ArrayList;

import net.pubnative.lite.sdk.vpaid.models.vpaid.CreativeParams;

/**
 * Bridge function that casts its first argument to CreativeParams and returns that object's
 * environment vars. The getClass call on the holder throws NullPointerException when the holder is
 * null.
 */
public final class EnvironmentVarsFunction implements BridgeFunction {
    public final EnvironmentHolder holder;

    public EnvironmentVarsFunction(EnvironmentHolder environmentHolder) {
        this.holder = environmentHolder;
    }

    @Override
    public final Object invoke(ArrayList args, CallContext2 ctx) {
        EnvironmentHolder holder = this.holder;
        CreativeParams params = (CreativeParams) args.get(0);
        holder.getClass();
        return params.getEnvironmentVars();
    }
}
