package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Builds, binds and measures the header views that StickyHeaderDecoration draws: one header holder
 * per header id, made again whenever the list data changes.
 */
class HeaderProvider<VH : RecyclerView.ViewHolder>(
    private val recyclerView: RecyclerView,
    private val handler: StickyHeaderHandler<VH>,
    private val sticky: Boolean,
) {
    private val headersById = HashMap<Long, VH>()
    private val headerPositions = HashSet<Int>()

    fun isSticky(): Boolean = sticky

    /**
     * True for the first item and for each item whose header id differs from the one above it.
     */
    fun hasHeader(itemHolder: RecyclerView.ViewHolder): Boolean {
        val position = positionOf(itemHolder)
        if (position == RecyclerView.NO_POSITION) return false
        val hasHeader = position == 0 || handler.getHeaderId(position) != handler.getHeaderId(position - 1)
        if (hasHeader) headerPositions.add(position) else headerPositions.remove(position)
        return hasHeader
    }

    /**
     * A removed item keeps the answer it had while it was still in the list.
     */
    fun hasHeaderForRemovedItem(itemHolder: RecyclerView.ViewHolder): Boolean =
        headerPositions.contains(itemHolder.layoutPosition)

    fun getHeaderView(itemHolder: RecyclerView.ViewHolder): View = headerFor(positionOf(itemHolder)).itemView

    fun getHeaderHeight(itemHolder: RecyclerView.ViewHolder): Int = getHeaderView(itemHolder).height

    fun onItemRangeInserted(positionStart: Int, itemCount: Int) = reset()

    fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = reset()

    fun onItemRangeChanged(positionStart: Int, itemCount: Int) = reset()

    fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = reset()

    fun onChanged() = reset()

    private fun reset() {
        headersById.clear()
    }

    private fun positionOf(itemHolder: RecyclerView.ViewHolder): Int =
        itemHolder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: itemHolder.layoutPosition

    private fun headerFor(position: Int): VH {
        val headerId = handler.getHeaderId(position)
        return headersById.getOrPut(headerId) {
            val holder = handler.onCreateViewHolder(recyclerView)
            handler.onBindViewHolder(holder, position)
            val view = holder.itemView
            val widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.width, View.MeasureSpec.EXACTLY)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val params = view.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.measure(
                ViewGroup.getChildMeasureSpec(widthSpec, recyclerView.paddingLeft + recyclerView.paddingRight, params.width),
                ViewGroup.getChildMeasureSpec(heightSpec, 0, params.height),
            )
            view.layout(recyclerView.paddingLeft, 0, recyclerView.paddingLeft + view.measuredWidth, view.measuredHeight)
            holder
        }
    }
}
