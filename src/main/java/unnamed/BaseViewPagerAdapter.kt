package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * A pager whose pages are plain views: each page is built by [initViewItem], added to the pager
 * when it is instantiated and removed when it is destroyed.
 */
abstract class BaseViewPagerAdapter : PagerAdapter() {

    abstract fun initViewItem(container: ViewGroup, position: Int): View

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        initViewItem(container, position).also { container.addView(it) }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item
}
