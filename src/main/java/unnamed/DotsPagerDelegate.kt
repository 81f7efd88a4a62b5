package unnamed

import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator

class DotsPagerDelegate(
    val delegate: BaseDotsIndicator.b,
    val onBeforeSetCurrentItem: () -> Unit
) : BaseDotsIndicator.b {
    /**
     * The hook runs before the wrapped delegate changes the page.
     */
    override fun a(item: Int, smoothScroll: Boolean) {
        onBeforeSetCurrentItem()
        delegate.a(item, smoothScroll)
    }

    /**
     * All remaining members pass straight through to the wrapped delegate.
     */
    override fun b(): Int = delegate.b()
    override fun c(onPageChangeListenerHelper: OnPageChangeListenerHelper) =
        delegate.c(onPageChangeListenerHelper)

    override fun d() =
        delegate.d()

    override fun e(): Boolean = delegate.e()
    override fun getCount(): Int = delegate.getCount()
    override fun isEmpty(): Boolean = delegate.isEmpty()
}
