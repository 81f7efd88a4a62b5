/*
 * Scroll listener for the fragment's circle list. It reports a scroll start at once and defers the
 * end: a stop schedules ScrollSettleRunnable on a main-thread handler, which rechecks until the
 * list is idle. In both cases the ScrollHelper receives the parent view of the horizontal category
 * list.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dormezo.birthdays.infrastructure.ui.custom_views.circlelist.CircleListView;

public class ScrollStateListener implements CircleListView.SimpleScrollListener {
    public final BirthdayCardChooserFragment fragment;
    /**
     * Milliseconds between a stop report and each idle check. For example, a fling still moving at
     * the first check is checked again 200 ms later.
     */
    public final int DELAY_MS = 200;
    public final ScrollHelper scrollHelper = new ScrollHelper();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable settleRunnable = new ScrollSettleRunnable(this);

    public ScrollStateListener(BirthdayCardChooserFragment fragment) {
        this.fragment = fragment;
    }

    public static Handler getHandler(ScrollStateListener listener) {
        return listener.handler;
    }

    public static Runnable getSettleRunnable(ScrollStateListener listener) {
        return listener.settleRunnable;
    }

    public static ScrollHelper getScrollHelper(ScrollStateListener listener) {
        return listener.scrollHelper;
    }

    @Override
    public void onScrollStateChanged(boolean scrolling) {
        if (scrolling) {
            getScrollHelper(this).onScrollStarted(((View) BirthdayCardChooserFragment.getHorizontalList(fragment).getParent()));
        } else {
            // Removing pending callbacks first means repeated stop reports restart the 200 ms wait
            // instead of stacking checks.
            getHandler(this).removeCallbacksAndMessages(null);
            getHandler(this).postDelayed(getSettleRunnable(this), DELAY_MS);
        }
    }
}
