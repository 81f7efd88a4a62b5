/*
 * Runs after the circle list reports that scrolling stopped. It clears pending callbacks, then
 * either tells the ScrollHelper the scroll settled, using the parent of the horizontal list, or
 * posts itself again after DELAY_MS if the list is still scrolling.
 */
package unnamed;

import android.view.View;

public class ScrollSettleRunnable implements Runnable {
    public final ScrollStateListener listener;

    public ScrollSettleRunnable(ScrollStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Clearing first keeps at most one check queued on the shared handler.
        ScrollStateListener.getHandler(listener).removeCallbacksAndMessages(null);
        boolean isScrolling = BirthdayCardChooserFragment.getCircleList(listener.fragment).isScrolling();
        if (!isScrolling) {
            ScrollStateListener.getScrollHelper(listener).onScrollSettled(((View) BirthdayCardChooserFragment.getHorizontalList(listener.fragment).getParent()));
        } else {
            ScrollStateListener.getHandler(listener).postDelayed(ScrollStateListener.getSettleRunnable(listener), listener.DELAY_MS);
        }
    }
}
