/*
 * Connects a BaseDotsIndicator to a pager-like object through three subclass hooks: find its
 * adapter, listen for its changes, and wrap both as the indicator's pager. Without an adapter,
 * attach reports an error through CoroutineErrors.fail and connects nothing.
 */
package unnamed

import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator

internal abstract class DotsIndicatorAttacher<Attachable, Adapter> {
    fun attach(dotsIndicator: BaseDotsIndicator, pager: Attachable) {
        val adapter = getAdapter(pager)
        if (adapter != null) {
            registerChangeListener(pager, adapter) {
                // Deferred with post instead of being called directly inside the change callback.
                dotsIndicator.post { dotsIndicator.k() }
            }
            dotsIndicator.setPager(createPager(pager, adapter))
            dotsIndicator.k()
        } else {
            CoroutineErrors.fail("Please set an adapter to the view pager (1 or 2) or the recycler before initializing the dots indicator")
        }
    }

    abstract fun getAdapter(pager: Attachable): Adapter?

    abstract fun registerChangeListener(
        pager: Attachable,
        adapter: Adapter,
        onChanged: () -> Unit
    )

    abstract fun createPager(pager: Attachable, adapter: Adapter): BaseDotsIndicator.b
}
