/*
 * Page objects are the page views themselves. instantiateItem adds the view built by initViewItem
 * to the container, and destroyItem removes it by identity.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

abstract class ViewItemPagerAdapter : PagerAdapter() {

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) =
        container.removeView(obj as View)

    abstract fun initViewItem(container: ViewGroup, position: Int): View

    final override fun instantiateItem(container: ViewGroup, position: Int): Any = initViewItem(container, position).also(container::addView)
}
