package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * Builds a [StickyHeaderDecoration] for a list: its adapter (whose changes renew the headers),
 * the list itself and the [StickyHeaderHandler] that makes the headers.
 */
class StickyHeaderDecorationBuilder {
    private var adapter: RecyclerView.Adapter<*>? = null
    private var recyclerView: RecyclerView? = null
    private var handler: StickyHeaderHandler<RecyclerView.ViewHolder>? = null
    private var overlapsItems = false
    private var sticky = true
    private var drawOrder = DrawOrder.OverItems

    fun setAdapter(adapter: RecyclerView.Adapter<*>) = apply { this.adapter = adapter }

    fun setRecyclerView(recyclerView: RecyclerView) = apply { this.recyclerView = recyclerView }

    /** With [overlapsItems] the headers are drawn over the items instead of taking room above them. */
    @Suppress("UNCHECKED_CAST")
    fun setHeaderHandler(handler: StickyHeaderHandler<out RecyclerView.ViewHolder>, overlapsItems: Boolean) = apply {
        this.handler = handler as StickyHeaderHandler<RecyclerView.ViewHolder>
        this.overlapsItems = overlapsItems
    }

    fun setSticky(sticky: Boolean) = apply { this.sticky = sticky }

    fun setDrawOrder(drawOrder: DrawOrder) = apply { this.drawOrder = drawOrder }

    fun build(): StickyHeaderDecoration {
        val list = checkNotNull(recyclerView) { "A recycler view is needed" }
        val headerHandler = checkNotNull(handler) { "A header handler is needed" }
        val decoration = StickyHeaderDecoration(HeaderProvider(list, headerHandler, sticky), overlapsItems, drawOrder)
        adapter?.let { decoration.registerObserver(it) }
        return decoration
    }
}
