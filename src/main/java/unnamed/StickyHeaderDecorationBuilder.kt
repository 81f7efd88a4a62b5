package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * Puts together a StickyHeaderDecoration for a list; the adapter's data changes rebuild its
 * headers. Headers stick to the top and are drawn over the items unless set otherwise.
 */
class StickyHeaderDecorationBuilder {
    private var adapter: RecyclerView.Adapter<*>? = null
    private var recyclerView: RecyclerView? = null
    private var handler: StickyHeaderHandler<*>? = null
    private var overlapsItems = false
    private var sticky = true
    private var drawOrder = DrawOrder.OverItems

    fun setAdapter(adapter: RecyclerView.Adapter<*>) = apply { this.adapter = adapter }

    fun setRecyclerView(recyclerView: RecyclerView) = apply { this.recyclerView = recyclerView }

    fun setHeaderHandler(handler: StickyHeaderHandler<*>, overlapsItems: Boolean = false) = apply {
        this.handler = handler
        this.overlapsItems = overlapsItems
    }

    fun setSticky(sticky: Boolean) = apply { this.sticky = sticky }

    fun setDrawOrder(drawOrder: DrawOrder) = apply { this.drawOrder = drawOrder }

    fun build(): StickyHeaderDecoration {
        val list = requireNotNull(recyclerView) { "setRecyclerView() must be called" }
        val headers = requireNotNull(handler) { "setHeaderHandler() must be called" }
        val decoration = StickyHeaderDecoration(HeaderProvider(list, headers, sticky), overlapsItems, drawOrder)
        adapter?.let(decoration::registerObserver)
        return decoration
    }
}
