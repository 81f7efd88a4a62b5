/*
 * Wraps the pager in a DotsPagerDelegate given the onBeforeSetCurrentItem callback.
 */
package unnamed

import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator

fun BaseDotsIndicator.Pager.bindOnBeforeSetCurrentItem(onBeforeSetCurrentItem: () -> Unit): BaseDotsIndicator.Pager =
    DotsPagerDelegate(this, onBeforeSetCurrentItem)
