/*
 * Shows a fixed list of feature grid items in a RecyclerView: each view holder wraps an inflated
 * FeatureGridItemBinding, and binding sets its icon and title from the item's image and text
 * resource ids.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.syncmeapp.databinding.FeatureGridItemBinding
import com.dormezo.utils.inflater

class ContactsAdapter2(val items: List<FeatureGridItem>) : RecyclerView.Adapter<BindingViewHolder<FeatureGridItemBinding>>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<FeatureGridItemBinding> {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val binding = FeatureGridItemBinding.inflate(parent.context.inflater, parent, false)
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<FeatureGridItemBinding>, position: Int) {
        val item = items[position]
        holder.binding.icon.setImageResource(item.imageResId)
        holder.binding.title.setText(item.textResId)
    }
}
