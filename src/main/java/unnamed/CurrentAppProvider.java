/*
 * Bridge function that ignores its arguments and returns WebViewApp.getCurrentApp();
 * bridge.getClass() only throws NullPointerException when the bridge is null.
 */
package unnamed;

import com.unity3d.services.core.webview.WebViewApp;

import java.util.ArrayList;

public final class CurrentAppProvider implements BridgeFunction {
    public final UnityAdsBridge bridge;

    public CurrentAppProvider(UnityAdsBridge bridge) {
        this.bridge = bridge;
    }

    @Override // unnamed.BridgeFunction
    public final Object invoke(ArrayList arrayList, CallContext2 callContext2) {
        this.bridge.getClass();
        return WebViewApp.getCurrentApp();
    }
}
