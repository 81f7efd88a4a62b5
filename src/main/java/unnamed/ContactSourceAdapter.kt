/*
 * Shows a list of FeatureListItem rows in a RecyclerView, each inflating ItemSourceBinding and
 * filling its icon, title and description from resource IDs.
 */
package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.syncmeapp.databinding.ItemSourceBinding
import com.dormezo.utils.inflater

class ContactSourceAdapter(private val items: List<FeatureListItem>) :
	RecyclerView.Adapter<BindingViewHolder<ItemSourceBinding>>() {

	override fun getItemCount() = items.size

	override fun onBindViewHolder(holder: BindingViewHolder<ItemSourceBinding>, position: Int) {
		val item = items[position]
		// All three views are set on every bind because RecyclerView reuses holders across
		// positions.
		with(holder.binding) {
			icon.setImageResource(item.imageResId)
			title.setText(item.titleResId)
			description.setText(item.descResId)
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ItemSourceBinding> {
		val inflater = parent.context.inflater
		// attachToRoot is false because RecyclerView attaches the row view itself.
		val binding = ItemSourceBinding.inflate(inflater, parent, false)
		return BindingViewHolder(binding)
	}
}
