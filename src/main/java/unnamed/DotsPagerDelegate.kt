/*
 * Wraps a dots-indicator pager and runs a callback before each page change that it forwards. Every
 * other member passes straight through to the wrapped pager, so only setCurrentItem behaves
 * differently.
 */
package unnamed

import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator
import com.tbuonomo.viewpagerdotsindicator.OnPageChangeListenerHelper

class DotsPagerDelegate(
    val delegate: BaseDotsIndicator.Pager,
    val onBeforeSetCurrentItem: () -> Unit
) : BaseDotsIndicator.Pager {
    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        // Runs before the move, so the callback still sees the old currentItem.
        onBeforeSetCurrentItem()
        delegate.setCurrentItem(item, smoothScroll)
    }

    override val currentItem: Int get() = delegate.currentItem
    override fun addOnPageChangeListener(onPageChangeListenerHelper: OnPageChangeListenerHelper) =
        delegate.addOnPageChangeListener(onPageChangeListenerHelper)

    override fun removeOnPageChangeListener() =
        delegate.removeOnPageChangeListener()

    override val isNotEmpty: Boolean get() = delegate.isNotEmpty
    override val count: Int get() = delegate.count
    override val isEmpty: Boolean get() = delegate.isEmpty
}
