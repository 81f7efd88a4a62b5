package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The header views of a [StickyHeaderDecoration]: one view per header id, made by the
 * [handler], bound to the first item of its section and laid out at the list's width. The views
 * are made again whenever the adapter's data changes.
 */
class HeaderProvider(
    private val recyclerView: RecyclerView,
    private val handler: StickyHeaderHandler<RecyclerView.ViewHolder>,
    private val sticky: Boolean,
) {
    private val headerViews = HashMap<Long, View>()

    fun isSticky(): Boolean = sticky

    /** Whether the item starts a section: the first item, or one whose header id differs from the item before. */
    fun hasHeader(viewHolder: RecyclerView.ViewHolder): Boolean = startsSection(viewHolder.layoutPosition)

    /** For an item being removed its former position decides. */
    fun hasHeaderForRemovedItem(viewHolder: RecyclerView.ViewHolder): Boolean = startsSection(viewHolder.oldPosition)

    private fun startsSection(position: Int): Boolean {
        if (position == RecyclerView.NO_POSITION) return false
        return position == 0 || handler.getHeaderId(position) != handler.getHeaderId(position - 1)
    }

    fun getHeaderView(viewHolder: RecyclerView.ViewHolder): View {
        val position = viewHolder.layoutPosition.coerceAtLeast(0)
        val headerId = handler.getHeaderId(position)
        return headerViews.getOrPut(headerId) {
            val holder = handler.onCreateViewHolder(recyclerView)
            handler.onBindViewHolder(holder, position)
            holder.itemView.also { layOut(it) }
        }
    }

    fun getHeaderHeight(viewHolder: RecyclerView.ViewHolder): Int = getHeaderView(viewHolder).height

    private fun layOut(view: View) {
        val width = recyclerView.width - recyclerView.paddingLeft - recyclerView.paddingRight
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width.coerceAtLeast(0), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(recyclerView.paddingLeft, 0, recyclerView.paddingLeft + view.measuredWidth, view.measuredHeight)
    }

    fun onChanged() = headerViews.clear()

    fun onItemRangeInserted(positionStart: Int, itemCount: Int) = headerViews.clear()

    fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = headerViews.clear()

    fun onItemRangeChanged(positionStart: Int, itemCount: Int) = headerViews.clear()

    fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = headerViews.clear()
}
