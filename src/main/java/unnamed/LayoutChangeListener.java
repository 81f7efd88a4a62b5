/*
 * Layout listener that hands the view to its ViewTracker on every layout change, without looking
 * at the old or new bounds.
 */
package unnamed;

import android.view.View;

import com.ironsource.adqualitysdk.sdk.StringFog;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final ViewTracker tracker;

    public LayoutChangeListener(ViewTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onLayoutChange(
        View view,
        int left, int top, int right, int bottom,
        int oldLeft, int oldTop, int oldRight, int oldBottom
    ) {
        try {
            this.tracker.trackView(view);
        } catch (Throwable e) {
            ErrorReporter.report(
                StringFog.decrypt("", ""),
                StringFog.decrypt("", ""),
                e,
                false
            );
        }
    }
}
