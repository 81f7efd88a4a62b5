/*
 * Runs the contact search screen. Typed text goes through a TextWatcher into the activity-scoped
 * FullSearchViewModel, and the view model's resultCounts LiveData comes back into
 * handleSearchState, which shows the result list, the empty view or the empty-query view. The
 * composite adapter is built lazily on first use and kept for the fragment's life. A
 * ContactCounterUpdater runs only while the empty-query view is chosen and is stopped otherwise
 * and when the view is destroyed. The query survives recreation through the saved state bundle,
 * and the activity's intent query seeds it on first creation.
 */
package unnamed

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import androidx.fragment.app.activityViewModels
import com.dormezo.activities.contacts_search_full.FullSearchActivity
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.composite.adapter.CompositeDelegateAdapter
import com.dormezo.syncmecore.utils.isNightMode
import com.dormezo.utils.setDebounceClickListener
import com.dormezo.utils.unsafeLazy
import dagger.hilt.android.AndroidEntryPoint
import java.text.NumberFormat
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint
class SearchFragment : Hilt_SearchFragment(R.layout.fragment_full_search) {
    companion object {
        private const val SAVED_STATE_QUERY = "SAVED_STATE_QUERY"
    }

    /**
     * Set when the adapter is built, so that the contact delegate's getItem can read the composite
     * list by position.
     */
    private var adapterInstance: CompositeDelegateAdapter? = null

    private val viewModel by activityViewModels<FullSearchViewModel>()
    private val binding by fragmentViewBinding(SearchLayoutBinding::bind)
    /**
     * Deferred because createAdapter needs a context and the view model. Being fragment-scoped,
     * the same adapter is reattached when the view is recreated.
     */
    private val lazyAdapter: Lazy<CompositeDelegateAdapter> = unsafeLazy { createAdapter() }

    private lateinit var serverRecordsCounter: ContactCounterUpdater

    @Inject
    lateinit var analytics: Analytics

    private fun createAdapter(): CompositeDelegateAdapter {
        return CompositeDelegateAdapter.Builder()
            .add(ServerSearchingAdapterDelegate(this, viewModel))
            .add(object : SearchContactAdapter(requireContext()) {
                override fun getItem(position: Int): SpamCheckableContact? {
                    // Yields null when the position is out of range or when the item there is not
                    // a SpamCheckableContact.
                    return (adapterInstance?.getData()?.getOrNull(position) as? SpamCheckableContact)
                }
            })
            .add(ContactSearchHistoryAdapter(requireContext()))
            .add(FullSearchDividerAdapter())
            .add(SpacerItem())
            .add(ShowMoreAdapter(viewModel))
            .build()
            .also { adapterInstance = it }

    }

    private fun initializeViewModel() {
        // Observed with the view lifecycle, so updates stop once the view is gone; a null state is
        // ignored.
        viewModel.resultCounts.observe(viewLifecycleOwner) { state ->
            handleSearchState(state ?: return@observe)
        }
    }

    private fun handleSearchState(state: FullSearchViewState) {
        when {
            // Tested first: !isEmptyState() below also holds while device contacts load, which
            // would otherwise hide the empty view.
            state.hasDeviceContactsEmptyState() -> {
                adapter.set(emptyList())
                binding.viewSwitcher.switchDisplayedView(binding.emptyView)
                updateRecordsCounter(false)
            }

            // Reached only when device contacts are not in their empty state. It covers both a
            // state with no visible items and one where isEmptyState() is false.
            state.hasNoVisibleItems() || !state.isEmptyState() -> {
                adapter.set(emptyList())
                binding.viewSwitcher.switchDisplayedView(binding.emptyQueryView)
                updateRecordsCounter(true)
            }

            // Reached only when isEmptyState() is true and items are visible. The analytics event
            // fires on every such emission, not once per query.
            state.isEmptyState() -> {
                analytics.track(
                    EventToProvider.contact_searched,
                    mapOf("sub_screen_name" to "search_contacts")
                )
                adapter.set(state.items)
                binding.viewSwitcher.switchDisplayedView(binding.recyclerView)
                updateRecordsCounter(false)
            }
        }
    }

    private fun onClearClick(view: View) {
        // Clearing the text fires afterTextChanged, which sets an empty query on the view model
        // and hides the close button.
        binding.searchEditText.text?.clear()
        binding.searchEditText.requestFocus()
        updateRecordsCounter(true)
    }

    private fun onBackClick(view: View) {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Called on each state change, on clear and on view destruction; true only when the
     * empty-query view is chosen or the field is cleared.
     */
    private fun updateRecordsCounter(enable: Boolean) {
        if (enable) {
            serverRecordsCounter.startUpdates()
        } else {
            serverRecordsCounter.stopUpdates()
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.adapter = adapter
    }

    private fun restoreSearchQuery(savedInstanceState: Bundle?) {
        // A saved query takes priority. The intent query is read only on first creation, so after
        // recreation with an empty saved query the field stays empty.
        var query: String = savedInstanceState?.getString(SAVED_STATE_QUERY) ?: ""

        var initialQuery: String = if (savedInstanceState == null) {
            (requireActivity() as? FullSearchActivity)?.getQueryFromIntent() ?: ""
        } else ""

        // fall back to the activity's initial query when no query was saved
        if (query.length <= 0) {
            query = initialQuery
        }

        binding.closeButton.setDebounceClickListener(::onClearClick)
        binding.searchEditText.gravity = Gravity.LEFT

        // Added before the setText call below, so restoring a query also pushes it to the view
        // model and shows the close button.
        binding.searchEditText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                //no op
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                //no op
            }

            override fun afterTextChanged(editableText: Editable?) {
                val queryText = editableText.toString()
                viewModel.setQuery(queryText)
                binding.closeButton.visibility = if (queryText.isNotEmpty()) View.VISIBLE else View.GONE
            }
        })

        // With an empty query the view model is given an empty query directly, and the keyboard
        // opens only on first creation, not after recreation.
        if (query.isNotEmpty().not()) {
            viewModel.setQuery("")
            if (savedInstanceState == null) {
                binding.searchEditText.showKeyboard()
            }
        } else {
            binding.searchEditText.setText(query)
            val editableTextLength: Int = binding.searchEditText.text?.length ?: 0
            // Clamped to the text the field actually holds, because setSelection throws for an
            // index past the end.
            val selectionIndex: Int = query.length.coerceAtMost(editableTextLength)
            binding.searchEditText.setSelection(selectionIndex)
        }
    }

    private fun setupToolbar() {
        val status = requireContext().getColor(R.color.search_toolbar)
        status.applyStatusBarColor(
            requireActivity(),
            true,
            false,
        )
        binding.backButton.setDebounceClickListener(::onBackClick)
        applyInsetsToViews(binding.toolbar, binding.viewSwitcher)
    }

    private fun trackScreenView(savedInstanceState: Bundle?) {
        // Logged only on first creation, so a recreation from saved state does not count a second
        // view.
        if (savedInstanceState == null) {
            analytics.track(
                EventToProvider.app_screen_view,
                mapOf("sub_screen_name" to "search_contacts")
            )
        }
    }

    private val adapter: CompositeDelegateAdapter
        get() = lazyAdapter.value

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops counter updates that the empty-query branch or a clear may have started.
        updateRecordsCounter(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back by restoreSearchQuery when the view is recreated.
        outState.putString(SAVED_STATE_QUERY, viewModel.query)
    }

    /**
     * setupCounter has to run before anything calls updateRecordsCounter, because
     * serverRecordsCounter is lateinit. The observer registered first delivers only once the view
     * lifecycle is started.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViewModel()
        setupToolbar()
        setupRecyclerView()
        setupCounter()
        restoreSearchQuery(savedInstanceState)
        trackScreenView(savedInstanceState)
    }

    private fun setupCounter() {
        // Picks the counter artwork for night mode and builds the counter with a NumberFormat for
        // the default locale, so counts are grouped the way that locale expects.
        val isDarkMode = requireContext().isNightMode()
        val imageRes = if (isDarkMode) {
            R.drawable.ic_full_search_people_counter_dark
        } else {
            R.drawable.ic_full_search_people_counter
        }
        binding.emptyQueryViewImage.setImageResource(imageRes)

        serverRecordsCounter = ContactCounterUpdater(
            counterView = binding.searchStatisticsTextView,
            numberFormat = NumberFormat.getInstance(Locale.getDefault())
        )
    }
}
