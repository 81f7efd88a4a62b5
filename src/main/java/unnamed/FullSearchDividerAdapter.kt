/*
 * Shows each SectionHeader item as a full-search divider row. The base adapter gets its layout
 * from layoutId and its binding from bindingFactory, and onBind puts the header title into the
 * divider text.
 */
package unnamed

import android.view.Gravity
import android.view.View
import androidx.viewbinding.ViewBinding
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.databinding.ViewFullSearchDividerItemBinding
import com.dormezo.utils.composite.adapter.KDelegateViewBindingAdapter

class FullSearchDividerAdapter : KDelegateViewBindingAdapter<SectionHeader>() {

    override val bindingFactory: (View) -> ViewBinding = ViewFullSearchDividerItemBinding::bind

    override val layoutId = R.layout.view_full_search_divider_item

    /**
     * Claims a position only when its item is a SectionHeader. The position must be inside items,
     * or indexing throws.
     */
    override fun isForViewType(items: List<*>, position: Int): Boolean = items[position] is SectionHeader

    private fun bindDivider(section: SectionHeader, itemBinding: ViewFullSearchDividerItemBinding) = itemBinding.dividerText.apply {
        // Gravity is set on every bind along with the title, so a reused row is always
        // left-aligned.
        gravity = Gravity.LEFT
        text = section.title
    }

    override fun onBind(position: Int, item: SectionHeader, viewHolder: KDelegateViewBindingAdapter.KViewHolder) {
        viewHolder.layout<ViewFullSearchDividerItemBinding> {
            bindDivider(item, this)
        }
    }
}
