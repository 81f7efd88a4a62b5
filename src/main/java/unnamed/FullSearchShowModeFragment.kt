/*
 * Shows the full list of search results for one contact source, either local contacts or the call
 * log, and switches to an empty view when there are no results. onViewCreated sets up the toolbar,
 * attaches the adapter and then starts collecting the view model's items. Each emitted list
 * replaces the adapter's data. The adapter is built only once, and it is also kept in a field so
 * that its contact delegate can read items back by position.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.dormezo.syncmeapp.R
import com.dormezo.utils.composite.adapter.CompositeDelegateAdapter
import com.dormezo.utils.unsafeLazy
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class FullSearchShowModeFragment : Hilt_FullSearchShowModeFragment(R.layout.fragment_full_search_show_mode_result) {

    private val viewModel by viewModels<ShowMoreSearchViewModel>()
    private val binding by fragmentViewBinding(FragmentFullSearchShowModeResultBinding::bind)
    private var adapter: CompositeDelegateAdapter? = null
    /**
     * Built on first access in onViewCreated. buildAdapter also stores the built adapter in the
     * adapter field.
     */
    private val adapterLazy = unsafeLazy { buildAdapter() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        binding.recyclerView.adapter = adapterLazy.value
        observeItems()
    }

    private fun setupToolbar() {
        requireContext().getColor(R.color.search_toolbar).applyStatusBarColor(requireActivity(), true, false)

        binding.toolbar.setNavigationOnClickListener { onBackClick() }

        val query = viewModel.query

        // With the query "ann", the title is full_search_show_more_title formatted with "ann" and
        // the source label. A blank query gives just the label.
        binding.toolbar.title = when (viewModel.showModeType) {
            ContactSource.Local -> {
                if (query.isNotBlank()) getString(R.string.full_search_show_more_title, query, getString(R.string.all_contacts))
                else getString(R.string.all_contacts)
            }
            ContactSource.CallLog -> {
                if (query.isNotBlank()) getString(R.string.full_search_show_more_title, query, getString(R.string.recents))
                else getString(R.string.recents)
            }
        }

        applyInsetsToViewsDefault(binding.appBarLayout, binding.viewSwitcher)
    }

    private fun observeItems() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Runs in the view lifecycle scope, so collection stops when the view is destroyed.
            // collectLatest cancels an unfinished block when a newer list arrives.
            viewModel.items.collectLatest {
                adapterLazy.value.set(it)

                // An empty list shows emptyQueryView instead of the list.
                if (it.isEmpty())
                    binding.viewSwitcher.switchDisplayedView(binding.emptyQueryView)
                else
                    binding.viewSwitcher.switchDisplayedView(binding.recyclerView)
            }
        }
    }

    private fun buildAdapter(): CompositeDelegateAdapter {
        return CompositeDelegateAdapter.Builder()
            .add(FullSearchDividerAdapter())
            .add(SpacerItem())
            .add(object : SearchContactAdapter(requireContext()) {
                // Returns null if the adapter field is not set yet, if the position is out of
                // range, or if the item at that position is not a SpamCheckableContact.
                override fun getItem(position: Int): SpamCheckableContact? {
                    // The adapter is stored once built, so items are looked up through it
                    return adapter?.getData()?.getOrNull(position).let {
                        if (it is SpamCheckableContact) it
                        else null
                    }
                }
            })
            .add(ContactSearchHistoryAdapter(requireContext()))
            .build()
            .also { adapter = it }
    }

    private fun onBackClick() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    companion object {

        /**
         * Puts the source type and the nullable query into the arguments under two string keys.
         */
        fun newInstance(type: ContactSource, query: String?) = FullSearchShowModeFragment().apply {
            arguments = bundleOf(
                "show_mode_type" to type,
                "show_mode_query" to query
            )
        }
    }
}
