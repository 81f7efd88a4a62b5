/*
 * Deferred task that stores a binder, a JSON object, a view, a tracker and a key-event callback
 * when it is created. Only execute hands the last four to the binder's bindVideo.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import org.json.JSONObject;

public final class ViewKeyEventTask extends BaseTask {
  public final NativeViewBinder handler;
  public final JSONObject json;
  public final View view;
  public final ViewTracker2 listener;
  public final KeyEvent.Callback callback;
  
  public ViewKeyEventTask(final NativeViewBinder binder, final JSONObject jsonObject, final View view, final ViewTracker2 tracker, final KeyEvent.Callback keyEvent) {
    super();
    this.handler = binder;
    this.json = jsonObject;
    this.view = view;
    this.listener = tracker;
    this.callback = keyEvent;
  }
  
  @Override
  public final void execute() {
    // The fields are final, so every run passes the same arguments that were given to the
    // constructor.
    this.handler.bindVideo(this.json, this.view, this.listener, this.callback);
  }
}
