/*
 * Bridge call that takes its first argument as a fullscreen video content controller, casts it to
 * j0 and returns that object's events listener. An argument that is not a j0 fails the cast with
 * ClassCastException.
 */
package unnamed;

import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController;
import com.fyber.inneractive.sdk.flow.j0;

import java.util.ArrayList;

public final class FullscreenListenerGetter implements BridgeFunction {
    public final AdAdapterHost host;

    public FullscreenListenerGetter(AdAdapterHost adapterHost) {
        this.host = adapterHost;
    }

    @Override // unnamed.BridgeFunction
    public final Object invoke(ArrayList arrayList, CallContext2 callContext) {
        j0 controller = (j0) ((InneractiveFullscreenVideoContentController) arrayList.get(0));
        return controller.getEventsListener();
    }
}
