package unnamed

import android.view.View
import androidx.viewbinding.ViewBinding
import com.dormezo.syncmeapp.R
import com.dormezo.utils.composite.adapter.KDelegateViewBindingAdapter

/** The empty space after the last full-search section ([ListEndMarker]). */
class SpacerItem : KDelegateViewBindingAdapter<ListEndMarker>() {

    override val layoutId: Int = R.layout.view_full_search_footer_item

    override val bindingFactory: (View) -> ViewBinding = ViewFullSearchFooterItemBinding::bind

    override fun isForViewType(items: List<*>, position: Int): Boolean = items[position] is ListEndMarker

    override fun onBind(position: Int, item: ListEndMarker, viewHolder: KDelegateViewBindingAdapter.KViewHolder) = Unit
}
