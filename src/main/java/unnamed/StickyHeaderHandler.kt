package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Supplies the section headers of a list: items whose header ids are equal and adjacent share one
 * header.
 */
interface StickyHeaderHandler<VH : RecyclerView.ViewHolder> {
    fun onCreateViewHolder(parent: ViewGroup): VH

    fun onBindViewHolder(holder: VH, position: Int)

    fun getHeaderId(position: Int): Long
}
