package com.dormezo.activities.main_activity.fragment_history

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.dormezo.activities.after_call.fragments.horizontal.launcher.FragmentSetupLauncher
import com.dormezo.activities.after_call.fragments.horizontal.launcher.ISetupLauncher
import com.dormezo.activities.after_call.fragments.horizontal.launcher.LaunchedFrom
import com.dormezo.activities.after_call.fragments.horizontal.launcher.SetupResult
import com.dormezo.activities.contacts_search_full.FullSearchActivity
import com.dormezo.activities.main_activity.MainActivityFragment
import com.dormezo.activities.main_activity.fragment_history.activity_dialer.DialerActivity
import com.dormezo.activities.main_activity.fragment_history.promo_banner.IPromoBannerUtil
import com.dormezo.activities.permission_dialog.PermissionDialogActivity
import com.dormezo.activities.settings.SettingsActivity
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.launch
import unnamed.CallHistoryPromoBannerHandler
import unnamed.CallerIdModule
import unnamed.ContactImageLoader
import unnamed.FullScreenIntentPrompt
import unnamed.PrefsStore
import unnamed.PromoCoordinator
import unnamed.FragmentHistoryBinding

/**
 * The calls tab: call and search history grouped by day, filtered by call type, with promo banners
 * above it. A long press selects rows for deletion.
 */
@AndroidEntryPoint
class HistoryFragment : Hilt_HistoryFragment(R.layout.fragment_history) {

    /**
     * The pages the filter switches between; each has its own list in a loaded result.
     */
    enum class HistoryFragmentPage {
        ALL, MISSED_CALLS, INCOMING_CALLS, OUTGOING_CALLS, RECENT_SEARCHES
    }

    /**
     * One row of the filter drop-down. A null page is the clear-all row.
     */
    data class FilterItem(
        val historyFragmentPage: HistoryFragmentPage?,
        @StringRes val textResId: Int,
        @DrawableRes val imageResId: Int
    )

    companion object {
        private const val KEY_PAGE = "key_page"
        private const val ITEM_APPEAR_DURATION_MS = 400L
        private const val ITEM_APPEAR_STAGGER_MS = 60L
        private const val PLACEHOLDER_ROWS = 3
        private const val FTUE_PREVIEW_ROWS = 3

        private val filterItems = listOf(
            FilterItem(HistoryFragmentPage.ALL, R.string.fragment_history__filter_all_calls, R.drawable.ic_call_24_grey),
            FilterItem(HistoryFragmentPage.MISSED_CALLS, R.string.fragment_history__filter_missed_calls, R.drawable.ic_call_missed),
            FilterItem(HistoryFragmentPage.INCOMING_CALLS, R.string.fragment_history__filter_incoming_calls, R.drawable.ic_incomingcall_grey),
            FilterItem(HistoryFragmentPage.OUTGOING_CALLS, R.string.fragment_history__filter_outgoing_calls, R.drawable.ic_outgoingcall_grey),
            FilterItem(HistoryFragmentPage.RECENT_SEARCHES, R.string.fragment_history__filter_recent_searches, R.drawable.ic_action_search),
            FilterItem(null, R.string.fragment_history__filter_clear_all, R.drawable.contacts_ic_delete),
        )
    }

    @Inject
    lateinit var fullscreenPermissionHandler: FullScreenIntentPrompt

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var loadProfilePhotoUseCase: ContactImageLoader

    @Inject
    lateinit var promoBannerUtil: IPromoBannerUtil

    @Inject
    lateinit var promoCoordinator: PromoCoordinator

    internal val viewModel: HistoryFragmentViewModel by viewModels()

    private var _binding: FragmentHistoryBinding? = null

    /**
     * Valid from onViewCreated until onDestroyView.
     */
    internal val binding: FragmentHistoryBinding
        get() = requireNotNull(_binding) { "HistoryFragment binding used outside of its view" }

    /**
     * Ids of the rows selected for deletion; the adapter reads this same set.
     */
    val selectedContactsIds = HashSet<Long>()

    /**
     * Day headers are named relative to this; it is renewed on every resume.
     */
    var today: Calendar = Calendar.getInstance()
        private set

    var historyFragmentPage: HistoryFragmentPage = HistoryFragmentPage.ALL
        private set

    var page: HistoryFragmentPage
        get() = historyFragmentPage
        set(value) {
            historyFragmentPage = value
            analytics.track(EventToProvider.call_history_click, mapOf("sub_screen_name" to "call_history", "action" to "filter_${value.name.lowercase()}"))
            viewModel.recentResultFlow.value?.let { onResult(it) }
            binding.recyclerView.scrollToPosition(0)
        }

    private lateinit var adapter: ContactsAdapter
    private lateinit var setupLauncher: ISetupLauncher
    private var promoBannerHandler: CallHistoryPromoBannerHandler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.getString(KEY_PAGE)
            ?.let { name -> HistoryFragmentPage.entries.firstOrNull { it.name == name } }
            ?.let { historyFragmentPage = it }

        // Registered while the fragment is created, as activity-result launchers must be.
        setupLauncher = FragmentSetupLauncher(this, LaunchedFrom.CallLog) { onSetupResult(it) }
        promoBannerUtil.onCallLogCreate()
        viewModel.init(lifecycle)

        promoBannerHandler = CallHistoryPromoBannerHandler(this, analytics).also { promoCoordinator.addHandler(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = HistoryFragmentBindingFactory(view)

        if (savedInstanceState == null) {
            analytics.track(EventToProvider.app_screen_view, mapOf("sub_screen_name" to "call_history"))
        }

        binding.searchBarView.initialize(
            requireActivity() as AppCompatActivity,
            this,
            R.string.fragment_history__search_bar_text,
            0,
            PrePurchaseScreen.HISTORY_FRAGMENT_VIA_SEARCH_BAR
        ) { startSearch() }
        loadProfilePhotoUseCase.setContactImage(binding.searchBarView.avatarView, lifecycleScope)

        adapter = ContactsAdapter(this)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.addItemDecoration(HistoryRecyclerItemDecoration())
        binding.recyclerView.adapter = adapter

        binding.dialPadFab.setOnClickListener {
            analytics.track(EventToProvider.call_history_click, mapOf("sub_screen_name" to "call_history", "action" to "dialpad"))
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                startActivity(Intent(requireContext(), DialerActivity::class.java))
            }
        }
        binding.deleteButton.setOnClickListener { deleteSelectedItems() }
        binding.closeButton.setOnClickListener { cancelDeletionMode() }
        setShowFabs(false, false, 0)

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect { result -> if (result != null) onResult(result) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        today = Calendar.getInstance()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_PAGE, historyFragmentPage.name)
    }

    override fun onDestroy() {
        promoBannerHandler?.let { promoCoordinator.removeHandler(it) }
        promoBannerHandler = null
        super.onDestroy()
    }

    override fun onBackPressed(): Boolean {
        if (selectedContactsIds.isEmpty()) return false
        cancelDeletionMode()
        return true
    }

    override fun onBeforeSwitchingToFragment(fragmentSwitchedTo: MainActivityFragment) {
        super.onBeforeSwitchingToFragment(fragmentSwitchedTo)
        if (fragmentSwitchedTo !== this) cancelDeletionMode()
    }

    private fun startSearch() {
        analytics.track(EventToProvider.call_history_click, mapOf("sub_screen_name" to "call_history", "action" to "search"))
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            startActivity(Intent(requireContext(), FullSearchActivity::class.java))
        }
    }

    private fun onResult(result: RecentResult) {
        if (view == null) return
        when (result) {
            is RecentResult.Success -> {
                val items = result.historyFragmentPageToListItemsMap[historyFragmentPage].orEmpty()
                if (items.none { it is HistoryListItem.Contact }) {
                    showEmpty()
                } else {
                    showList()
                    val inProgress = items.filterIsInstance<HistoryListItem.Contact>()
                        .filter { it.data.contactIdEntity.isFetchRetry }
                        .mapTo(HashSet()) { it.data.id }
                    // Selections of rows that are gone no longer count.
                    selectedContactsIds.retainAll(items.filterIsInstance<HistoryListItem.Contact>().mapTo(HashSet()) { it.data.id })
                    setShowFabs(selectedContactsIds.isNotEmpty(), false, selectedContactsIds.size)
                    adapter.updateData(items, inProgress)
                    binding.recyclerView.viewTreeObserver.addOnPreDrawListener(PreDrawAnimateListener(this))
                    if (!PrefsStore.callsFtueShown) {
                        viewLifecycleOwner.lifecycleScope.launch(block = HandleSuccessDelayedAction(this, result))
                    }
                }
            }

            RecentResult.Loading -> {
                showList()
                adapter.updatePlaceholder(List(PLACEHOLDER_ROWS) { HistoryListItem.Holder(-1L - it) })
            }

            RecentResult.SuccessEmpty -> showEmpty()

            RecentResult.MissingPermissions -> showBlockedState(
                R.string.fragment_history__missing_permissions_desc, R.string.enable_now, R.drawable.call_log_permission
            ) {
                PermissionDialogActivity.startIfNeeded(
                    requireActivity(), CallerIdModule.isOverlayRequired, CallerIdModule.requiredPermissions
                )
            }

            RecentResult.CallerIdDisabled -> showBlockedState(
                R.string.fragment_history__caller_id_disabled_desc, R.string.enable_now, R.drawable.call_log
            ) {
                SettingsActivity.start(requireContext(), SettingsActivity.MainCategory.Calls)
            }

            RecentResult.BatteryRestrictionsApplied -> showBlockedState(
                R.string.fragment_history__battery_restrictions_desc, R.string.enable_now, R.drawable.call_log
            ) {
                startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null))
                )
            }
        }
    }

    private fun showList() {
        binding.recyclerView.isVisible = true
        binding.emptyView.isVisible = false
        binding.noPermissionsView.isVisible = false
    }

    private fun showEmpty() {
        cancelDeletionMode()
        binding.recyclerView.isVisible = false
        binding.noPermissionsView.isVisible = false
        binding.emptyView.isVisible = true
    }

    private fun showBlockedState(@StringRes descResId: Int, @StringRes actionResId: Int, @DrawableRes imageResId: Int, onAction: () -> Unit) {
        cancelDeletionMode()
        binding.recyclerView.isVisible = false
        binding.emptyView.isVisible = false
        binding.noPermissionsView.isVisible = true
        binding.imageView.setImageResource(imageResId)
        binding.descriptionTextView.setText(descResId)
        binding.actionButton.setText(actionResId)
        binding.actionButton.setOnClickListener { onAction() }
    }

    /**
     * Fades [view] in after [delay] ms. A cancelled fade resumes from the alpha it reached.
     */
    fun animateItemAppear(view: View, index: Int, delay: Long, duration: Long) {
        view.animate().cancel()
        view.alpha = 0f
        view.animate()
            .alpha(1f)
            .setStartDelay(delay)
            .setDuration(duration)
            .setListener(AnimateItemAppearCancelListener(duration, view, this, index))
            .start()
    }

    /**
     * Fades in the names of the visible rows whose item matches, one after the other.
     */
    fun animateVisibleItemsIf(predicate: (HistoryListItem) -> Boolean) {
        val recyclerView = binding.recyclerView
        var index = 0
        for (i in 0 until recyclerView.childCount) {
            val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i)) as? ContactViewHolder ?: continue
            val item = holder.item ?: continue
            if (predicate(item)) {
                animateItemAppear(holder.itemBinding.titleText, index, index * ITEM_APPEAR_STAGGER_MS, ITEM_APPEAR_DURATION_MS)
                index++
            }
        }
    }

    /**
     * Shows the first-use explanation over the list with a preview of its first rows, once unless
     * [force] is set.
     */
    internal fun showFirstUserExp(result: RecentResult.Success, force: Boolean) {
        if (!force && PrefsStore.callsFtueShown) return
        if (!isValidState) return
        PrefsStore.callsFtueShown = true

        val previewItems = result.historyFragmentPageToListItemsMap[HistoryFragmentPage.ALL].orEmpty()
            .filterIsInstance<HistoryListItem.Contact>()
            .take(FTUE_PREVIEW_ROWS)
        if (previewItems.isEmpty()) return

        val container = binding.ftueContainer
        container.removeAllViews()
        val ftueView = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_history_ftue, container, true)
        val previewAdapter = ContactsAdapter(this, isPreviewMode = true)
        ftueView.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = previewAdapter
        }
        previewAdapter.updateData(previewItems, emptySet())
        ftueView.findViewById<View>(R.id.closeButton).setOnClickListener {
            container.removeAllViews()
            container.isVisible = false
        }
        container.isVisible = true
    }

    /**
     * Puts the banner above the list, replacing the one shown; null removes it.
     */
    fun showPromoBanner(banner: ViewBinding?) {
        if (view == null) return
        val container = binding.promoBannerContainer
        container.removeAllViews()
        banner?.root?.let { bannerView ->
            (bannerView.parent as? ViewGroup)?.removeView(bannerView)
            container.addView(bannerView)
        }
        container.isVisible = banner != null
    }

    /**
     * Starts the setup that makes the app the default dialer, as offered by the dialer banner.
     */
    fun launchSetup() {
        promoBannerUtil.recordDialerPromoInteraction()
        setupLauncher.launch()
    }

    private fun onSetupResult(result: SetupResult) {
        if (result != SetupResult.Success) return
        analytics.track(EventToProvider.call_history_banner_converted, mapOf("banner_type" to "default_dialer"))
        viewModel.loadIfNeeded()
        lifecycleScope.launch { fullscreenPermissionHandler.runPromptFlow(this@HistoryFragment) }
    }

    /**
     * Adds the filter drop-down to a day header's toolbar, once per toolbar.
     */
    fun onPrepareToolbarFilterMenuItem(toolbar: Toolbar) {
        if (toolbar.findViewWithTag<View>(FilterItemAdapter::class.java) != null) return
        val spinner = AppCompatSpinner(requireContext(), null, androidx.appcompat.R.attr.spinnerStyle, Spinner.MODE_DROPDOWN)
        spinner.tag = FilterItemAdapter::class.java
        spinner.background = null
        spinner.adapter = FilterItemAdapter(filterItems, this, requireActivity())
        toolbar.addView(spinner, Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT, Gravity.END))
    }

    /**
     * A long press or a tap while selecting toggles [id]; the delete buttons follow the selection.
     */
    fun toggleSelection(id: Long) {
        if (!selectedContactsIds.remove(id)) selectedContactsIds.add(id)
        adapter.updateContactSelection(id, selectedContactsIds.contains(id))
        setShowFabs(selectedContactsIds.isNotEmpty(), true, selectedContactsIds.size)
    }

    fun cancelDeletionMode() {
        if (selectedContactsIds.isEmpty()) return
        val ids = selectedContactsIds.toList()
        selectedContactsIds.clear()
        if (view != null) {
            ids.forEach { adapter.updateContactSelection(it, false) }
            setShowFabs(false, true, 0)
        }
    }

    private fun deleteSelectedItems() {
        if (selectedContactsIds.isEmpty()) return
        analytics.track(EventToProvider.call_history_click, mapOf("sub_screen_name" to "call_history", "action" to "delete"))
        viewModel.deleteItemsById(HashSet(selectedContactsIds), historyFragmentPage)
        cancelDeletionMode()
    }

    /**
     * While rows are selected the delete buttons replace the dial pad button; [count] is shown on
     * the delete button.
     */
    fun setShowFabs(show: Boolean, animate: Boolean, count: Int) {
        if (view == null) return
        val fabs = binding.fabsContainer
        val dialPad = binding.dialPadFab
        binding.deleteButton.text = getString(R.string.delete_selected_items, count)
        if (animate) {
            fabs.animate().cancel()
            if (show) {
                fabs.alpha = 0f
                fabs.isVisible = true
                fabs.animate().alpha(1f).start()
                dialPad.hide()
            } else {
                fabs.animate().alpha(0f).withEndAction { fabs.isVisible = false }.start()
                dialPad.show()
            }
        } else {
            fabs.alpha = 1f
            fabs.isVisible = show
            dialPad.isVisible = !show
        }
    }
}
