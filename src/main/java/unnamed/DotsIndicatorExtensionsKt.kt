package unnamed

import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator

/**
 * Returns a DotsPagerDelegate that wraps this and carries onBeforeSetCurrentItem.
 */
fun BaseDotsIndicator.b.bindOnBeforeSetCurrentItem(onBeforeSetCurrentItem: () -> Unit): BaseDotsIndicator.b =
    DotsPagerDelegate(this, onBeforeSetCurrentItem)
