/*
 * Defers a NativeViewBinder.bindMedia call. The constructor captures the JSON data, the view and
 * the key-event callback, and run passes them to the handler unchanged whenever the task executes.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import org.json.JSONObject;

public final class KeyEventRunnable extends BaseTask {

    public final NativeViewBinder handler;

    public final JSONObject data;

    public final View view;

    public final KeyEvent.Callback callback;

    @Override
    public final void run() {
        handler.bindMedia(data, view, callback);
    }

    public KeyEventRunnable(NativeViewBinder handler, JSONObject data, View view, KeyEvent.Callback callback) {
        this.handler = handler;
        this.data = data;
        this.view = view;
        this.callback = callback;
    }
}
