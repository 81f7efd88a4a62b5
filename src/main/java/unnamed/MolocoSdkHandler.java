/*
 * Bridge function that ignores its arguments and returns the Moloco SDK singleton.
 */
package unnamed;

import com.moloco.sdk.publisher.Moloco;

import java.util.ArrayList;

public final class MolocoSdkHandler implements BridgeFunction {
    public final MolocoBridgeModule owner;

    public MolocoSdkHandler(MolocoBridgeModule owner) {
        this.owner = owner;
    }

    @Override
    public final Object invoke(ArrayList args, CallContext2 callContext) {
        // getClass() only null-checks the owner; a null owner throws before the singleton is
        // returned.
        this.owner.getClass();
        return Moloco.INSTANCE;
    }
}
