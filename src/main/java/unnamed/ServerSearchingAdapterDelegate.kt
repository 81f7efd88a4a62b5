/*
 * A list adapter delegate that renders RecentsDivider items as a server search row. Each created
 * view holder observes the view model's search results for the lifetime of the fragment's view and
 * updates the row's state and its call and search buttons from them. onBind wires the call button
 * to dial the current query's formatted number. The default action normalises that number and
 * opens the dialer.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.dormezo.syncmeapp.R
import com.dormezo.utils.Debug
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.composite.adapter.KDelegateViewBindingAdapter
import com.dormezo.utils.inflater

/**
 * Falls back to the raw string when normalizePhone returns null, so a number is always passed to
 * the dialer.
 */
open class ServerSearchingAdapterDelegate(
    private val fragment: Fragment,
    private val viewModel: SearchResultsHost,
    private val onPhoneCallClick: (String) -> Unit = { phone ->
        val phoneNumber = PhoneHelper.normalizePhone(phone) ?: phone
        ThirdPartyIntentsUtil.dialPhone(fragment.requireContext(), phoneNumber)
    }
) : KDelegateViewBindingAdapter<RecentsDivider>() {

    override val layoutId: Int = R.layout.view_full_search_server_item

    override val bindingFactory: (View) -> ViewBinding = FullSearchServerItemBinding::bind

    override fun createViewHolder(parent: View): KDelegateViewBindingAdapter.KViewHolder {
        // parent must be a ViewGroup, because the cast throws otherwise.
        val binding = FullSearchServerItemBinding.inflate(fragment.requireContext().inflater, parent as ViewGroup, false)
        Debug.Log.v("Search", "ServerSearchingAdapterDelegate: createViewHolder")

        // Each call adds its own observer, which is removed when the fragment's view lifecycle is
        // destroyed.
        viewModel.searchResults.observe(
            fragment.viewLifecycleOwner,
            Observer { searchState ->
                Debug.Log.v("Search", "ServerSearchingAdapterDelegate: serverSearchViewState: $searchState")

                // A null state, null query or invalid number all disable both the call and the
                // search buttons.
                val isValidPhoneNumber = searchState?.query?.isValidPhoneNumber == true
                binding.searchView.setState(searchState)
                binding.searchView.setEnableCall(isValidPhoneNumber)
                binding.searchView.setEnableSearch(isValidPhoneNumber)

                // Tapping search runs the server search for the current query.
                binding.searchView.setOnSearchClickedListener {
                    viewModel.clearSearch()
                }
            }
        )
        return ViewHolder(binding, ::onCreated)
    }

    override fun onBind(position: Int, item: RecentsDivider, viewHolder: KDelegateViewBindingAdapter.KViewHolder) {
        viewHolder.layout<FullSearchServerItemBinding> {
            searchView.setOnCallClickedListener {
                // Reads the latest search state when tapped, not when bound, so the number dialled
                // follows later query changes; nothing happens when the formatted number is null.
                viewModel.searchResults.value?.query?.formattedPhoneNumber?.let { phoneNumber ->
                    onPhoneCallClick(phoneNumber)
                }
            }
        }
    }

    override fun isForViewType(items: List<*>, position: Int): Boolean = items[position] is RecentsDivider

    class ViewHolder(
        override val binding: FullSearchServerItemBinding,
        onCreated: (ViewBinding) -> Unit
    ) : KDelegateViewBindingAdapter.KViewHolder(binding, onCreated)
}
