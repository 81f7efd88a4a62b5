package unnamed;

import android.view.View;

public class ScrollSettleRunnable implements Runnable {
    public final ScrollStateListener l;

    public ScrollSettleRunnable(ScrollStateListener s) {
        this.l = s;
    }

    @Override
    public void run() {
        ScrollStateListener.getHandler(l).removeCallbacksAndMessages(null);
        boolean isScrolling = BirthdayCardChooserFragment.getCircleList(l.fragment).isScrolling();
        if (!isScrolling) {
            ScrollStateListener.getScrollHelper(l).onScrollSettled(((View) BirthdayCardChooserFragment.getHorizontalList(l.fragment).getParent()));
        } else {
            ScrollStateListener.getHandler(l).postDelayed(ScrollStateListener.getSettleRunnable(l), 200);
        }
    }
}
