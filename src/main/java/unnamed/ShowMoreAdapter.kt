/*
 * Renders a show-more row in search results and sets the search sort order to the item's mode when
 * the row is tapped. The delegate takes positions whose item is a ShowModeSearchItem, binds them
 * with the generated view binding, and sends debounced clicks to the host view model.
 */
package unnamed

import android.view.Gravity
import android.view.View
import androidx.viewbinding.ViewBinding
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.databinding.ViewFullSearchShowMoreItemBinding
import com.dormezo.utils.setDebounceClickListener
import com.dormezo.utils.composite.adapter.KDelegateViewBindingAdapter

class ShowMoreAdapter(private val viewModel: SearchResultsHost) : KDelegateViewBindingAdapter<ShowModeSearchItem>() {

    override fun isForViewType(items: List<*>, position: Int): Boolean = items[position] is ShowModeSearchItem

    override val layoutId = R.layout.view_full_search_show_more_item
    override val bindingFactory: (View) -> ViewBinding = ViewFullSearchShowMoreItemBinding::bind

    override fun onBind(position: Int, item: ShowModeSearchItem, viewHolder: KDelegateViewBindingAdapter.KViewHolder) {
        viewHolder.layout<ViewFullSearchShowMoreItemBinding> { bindItem(item, this) }
    }

    private fun bindItem(item: ShowModeSearchItem, binding: ViewFullSearchShowMoreItemBinding) {
        binding.root.setDebounceClickListener { onItemClick(item, it) }
        // Set on every bind, so a recycled view also gets vertical centering with left alignment.
        binding.showMoreText.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
    }

    private fun onItemClick(item: ShowModeSearchItem, view: View) {
        viewModel.setSortOrder(item.mode)
    }
}
