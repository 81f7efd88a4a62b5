/*
 * Supplies header views to the sticky header decoration built by PinnedHeaderHelper. Each callback
 * looks up the item at a position through the ItemsFilter. Starred items show a star image instead
 * of text, and positions are grouped by the headerId set in assignIdsAndHeaders.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dormezo.syncmeapp.R
import com.dormezo.tools.ui.customViews.pinned_header_listview.HeaderViewHolder
import com.dormezo.tools.ui.customViews.pinned_header_listview.ItemsFilter
import unnamed.PinnedHeaderHelper.SortableItem

class SideHeaderProvider(private val inflater: LayoutInflater,
                         private val filter: ItemsFilter<out SortableItem<*>>) : StickyHeaderHandler<HeaderViewHolder> {

    override fun onBindViewHolder(viewHolder: HeaderViewHolder, position: Int) {
        val item: SortableItem<*> = filter.getItem(position) as SortableItem<*>
        val header: String? = item.header
        viewHolder.headerTextView.text = if(item.isStarred) null else header
        // INVISIBLE still reserves the image's space in the layout for headers that are not
        // starred.
        viewHolder.headerImageView?.visibility = if(item.isStarred) View.VISIBLE else View.INVISIBLE
    }

    override fun onCreateViewHolder(parent: ViewGroup): HeaderViewHolder {
        val view: View = inflater.inflate(R.layout.recyclerview_side_header_with_image, parent, false);
        val holder = HeaderViewHolder(view, view.findViewById(R.id.header_text), view.findViewById(R.id.header_imageView))
        holder.headerImageView?.setImageResource(R.drawable.ic_star_rate)
        return holder
    }

    override fun getHeaderId(position: Int): Long {
        val item: SortableItem<*> = filter.getItem(position) as SortableItem<*>
        // Positions with equal ids share one header, so ids must be assigned before the list is
        // drawn.
        return item.headerId
    }

}
