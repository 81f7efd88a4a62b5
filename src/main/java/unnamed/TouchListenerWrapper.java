/*
 * Forwards each touch to EventBus2 as a TouchEventRunnable that carries this wrapper and the event
 * details, then always returns false.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class TouchListenerWrapper implements TouchListener {

    public final TouchListener delegate;

    @Override
    public final boolean onTouch(TouchTarget view1, View view2, MotionEvent motionEvent) {
        EventBus2.dispatch(new TouchEventRunnable(this, view1, view2, motionEvent));
        return false;
    }

    public TouchListenerWrapper(TouchListener delegate) {
        this.delegate = delegate;
    }
}
