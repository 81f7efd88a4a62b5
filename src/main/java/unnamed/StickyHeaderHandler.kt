package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Creates and binds the section headers of a list. Neighbouring items with the same header id
 * share one header.
 */
interface StickyHeaderHandler<VH : RecyclerView.ViewHolder> {
    fun onCreateViewHolder(parent: ViewGroup): VH

    fun onBindViewHolder(viewHolder: VH, position: Int)

    fun getHeaderId(position: Int): Long
}
