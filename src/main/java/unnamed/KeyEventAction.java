/*
 * Deferred task: run calls handler.bindImage with the JSON params, view and KeyEvent.Callback
 * fixed at construction, so every run repeats that same call.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import org.json.JSONObject;

public final class KeyEventAction extends BaseTask {

    public final NativeViewBinder handler;
    public final JSONObject params;
    public final View view;
    public final KeyEvent.Callback callback;

    public KeyEventAction(NativeViewBinder handler, JSONObject params, View view, KeyEvent.Callback callback) {
        this.handler = handler;
        this.params = params;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.handler.bindImage(this.params, this.view, this.callback);
    }
}
