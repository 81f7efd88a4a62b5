/*
 * RecyclerView holder keeping a view binding, whose root becomes the item view.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class BindingViewHolder<ViewBindingType : ViewBinding>(
    val binding: ViewBindingType
) : RecyclerView.ViewHolder(binding.root)
