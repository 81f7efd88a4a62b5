/*
 * Connects a ViewPager and its PagerAdapter to the dots indicator. It reads the adapter from the
 * pager and turns adapter data-set changes into an onChanged call. It also wraps the pager in an
 * object that reports count and current item, scrolls to an item, and passes scroll progress to an
 * m0a helper.
 */
package unnamed

import android.database.DataSetObserver
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator

class ViewPagerDotsAttacher : ee4<ViewPager, PagerAdapter>() {
    override fun b(attachable: ViewPager): PagerAdapter? {
        // Null when no adapter has been set on the pager.
        return attachable.adapter
    }

    override fun c(attachable: ViewPager, adapter: PagerAdapter, onChanged: () -> Unit) {
        // Every data-set change of this adapter invokes onChanged through a new
        // AdapterChangeObserver.
        adapter.registerDataSetObserver(AdapterChangeObserver(onChanged))
    }

    override fun a(attachable: ViewPager, adapter: PagerAdapter): BaseDotsIndicator.b {
        // The wrapper reads the adapter from the pager on each call, so its count follows a
        // replaced adapter.
        return ViewPagerDotsPager(attachable)
    }

    private class ViewPagerDotsPager(private val viewPager: ViewPager) : BaseDotsIndicator.b {
        /**
         * Holds the listener added in c() so that d() can remove it. Before c() runs it is null,
         * and d() does nothing.
         */
        private var pageChangeListener: ViewPager.OnPageChangeListener? = null

        override fun getCount(): Int {
            // Returns 0 while the pager has no adapter.
            return viewPager.adapter?.count ?: 0
        }

        override fun b(): Int {
            return viewPager.currentItem
        }

        override fun e(): Boolean {
            return viewPager.pagerIsNotEmpty()
        }

        override fun isEmpty(): Boolean {
            return viewPager.pagerIsEmpty()
        }

        override fun c(onPageChangeListenerHelper: m0a) {
            pageChangeListener = ViewPagerPageChangeListener(onPageChangeListenerHelper).also {
                viewPager.addOnPageChangeListener(it)
            }
        }

        override fun d() {
            pageChangeListener?.let(viewPager::removeOnPageChangeListener)
        }

        override fun a(item: Int, smoothScroll: Boolean) {
            viewPager.setCurrentItem(item, smoothScroll)
        }
    }

    private class ViewPagerPageChangeListener(private val helper: m0a) : ViewPager.OnPageChangeListener {
        /**
         * Only position and fractional offset are passed on. For example, halfway from page 2 to
         * page 3 gives position 2 and offset 0.5; selection and scroll-state events are ignored.
         */
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            helper.b(position, positionOffset)
        }

        override fun onPageSelected(position: Int) = Unit
        override fun onPageScrollStateChanged(state: Int) = Unit
    }

    private class AdapterChangeObserver(
        private val action: () -> Unit
    ) : DataSetObserver() {
        /**
         * Runs the base handling first, then the callback, on each adapter data-set change.
         */
        override fun onChanged() {
            super.onChanged()
            action()
        }
    }
}
