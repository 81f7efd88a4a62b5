/*
 * Lets the user pick contacts from a searchable, sticky-headed list, send them SMS invitations,
 * and track progress toward the number of messages needed for a free gift.
 * FreeGiftContactsViewModel owns the list state, the search and the selection. This fragment
 * observes its liveData to switch between progress, empty and content views, and observes
 * selectedCount to enable the button and update the remaining text. Pressing the button may first
 * open PermissionDialogActivity with request code 1; claimFreeGift then runs either at once or
 * from onActivityResult. The search query is kept in saved state only while the search view is
 * expanded.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.UiThread
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.SavedStateViewModelFactory
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.dormezo.activities.free_gift_via_sms.FreeGiftViaSmsActivity
import com.dormezo.activities.permission_dialog.PermissionDialogActivity
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.databinding.FragmentFreeGiftContactsListBinding
import com.dormezo.tools.ui.customViews.pinned_header_listview.ItemsFilter
import com.dormezo.utils.SearchHolderCompat
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.glide.SyncDeviceContactModel
import com.dormezo.utils.glide.asGlideModel
import com.dormezo.utils.images.CircularImageUtil
import com.dormezo.utils.tryStartActivity
import com.dormezo.syncmecore.utils.getOrCreateArguments
import unnamed.FreeGiftContactsViewModel.UiState
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

/**
 * Tracks a "get_gift" click even when nothing is selected; only a non-zero selection goes on to
 * the analytics split and the permission step.
 */
@SuppressLint("UseRequireInsteadOfGet")
class FreeGiftContactsListFragment : InjectableFragment(R.layout.fragment_free_gift_contacts_list) {

    @Inject
    lateinit var analytics: Analytics

    val binding by fragmentViewBinding(FragmentFreeGiftContactsListBinding::bind)

    val adapter = ContactsAdapter()
    /**
     * Pixel size used in onBindViewHolder to size avatar loads; it stays 0 until onViewCreated
     * reads the dimension.
     */
    private var avatarSize = 0

    lateinit var searchHolder : SearchHolderCompat
    /**
     * Null means there is no query to restore; the value is read from saved state and re-applied
     * when the options menu is built.
     */
    private var searchQuery : String? = null
    /**
     * Stays null until onCreateOptionsMenu runs, so updateMenuItemVisibility does nothing before
     * then.
     */
    private var searchMenuItem : MenuItem? =null
    lateinit var viewModel : FreeGiftContactsViewModel

    private fun onSelectedCountChanged(newSelectedCount: Int?) {
        val selectedCount = newSelectedCount ?: 0
        binding.getGiftButton.isEnabled = selectedCount > 0

        // The value of FreeGiftLauncher.minVersion() is treated as the total number of messages
        // required. For example, 5 required and 2 already sent leaves 3; selecting 1 gives diff 2,
        // and selecting 4 gives -1, which shows the no-remaining text.
        val freeGiftRequiredContactsCount = FreeGiftLauncher.minVersion() - PrefsStore.smsSentSoFarToGetFreeGift
        val diff = freeGiftRequiredContactsCount - selectedCount
        updateRemainingContactsText(diff)
    }

    private fun onGetGiftClicked(v: View) {
        analytics.track(
            EventToProvider.free_gift_click,
            mapOf(
                "action" to "get_gift",
            )
        )
        val selectedCount = viewModel.selectedCount.value ?: 0
        if (selectedCount == 0) return

        // This split compares the selection only against minVersion() and does not subtract
        // smsSentSoFarToGetFreeGift, unlike the remaining-count text.
        if (selectedCount < FreeGiftLauncher.minVersion()) {
            FireBaseAnalytics.trackFreeGiftViaSmsEvent(
                FireBaseAnalytics.FreeGiftViaSmsEvent.GIFT_BUTTON_PRESSED_WITH_PARTIAL_ITEMS_SELECTED,
                null,
                selectedCount.toLong()
            )
        } else {
            FireBaseAnalytics.trackFreeGiftViaSmsEvent(
                FireBaseAnalytics.FreeGiftViaSmsEvent.GIFT_BUTTON_PRESSED_WITH_MINIMAL_REQUIRED_ITEMS_SELECTED,
                null,
                selectedCount.toLong()
            )
        }

        // Uses request code 1, which onActivityResult matches. When the call returns false, the
        // gift is claimed right away; otherwise claiming waits for that result.
        val result = PermissionDialogActivity.startIfNeededForResult(
            null,
            this,
            1,
            false,
            arrayListOf(PermissionType.SMS)
        )

        if (!result) {
            claimFreeGift()
        }
    }

    private fun onListStateChanged(newUiState: UiState?) {
        // A null state is treated like Loading and shows the progress bar.
        if (newUiState == null || newUiState == UiState.Loading) {
            binding.viewAnimator.switchDisplayedChildById(R.id.progressBar)
        }
        else if (newUiState is UiState.Loaded) {
            val itemsList = newUiState.items
            // An empty Loaded list shows emptyView instead of the list.
            val newChildId = if (itemsList.isEmpty()) R.id.emptyView else R.id.contentView
            binding.viewAnimator.switchDisplayedChildById(newChildId)

            // Assigning items rebuilds the sticky headers and redraws every row through the
            // adapter's setter.
            adapter.items = newUiState.items

        }
        else throw NoWhenBranchMatchedException()
        updateMenuItemVisibility()
    }

    /**
     * Shows the search menu item only when the current state has items
     */
    private fun updateMenuItemVisibility() {
        if (searchMenuItem == null)  {
            return
        }
        val currentState = viewModel.liveData.value
        // The result depends on totalCount, not on the size of items, so an empty visible list
        // does not by itself hide the search item.
        val hasItems:Boolean =
        if (currentState !is UiState.Loaded) {
            false
        }
        else (currentState.totalCount > 0)

        searchMenuItem!!.isVisible = hasItems
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 1 is handled, and resultCode is ignored. SMS permission is checked
        // again because the dialog closing does not show whether it was granted.
        if (requestCode == 1) {
            //need to double check if we have the permission
            if (PermissionManager.hasPermissionGroup(activity!!, PermissionType.SMS)) {
                claimFreeGift()
            }

        }
    }

    override fun onBackPressed(): Boolean {
        // Back shows GiftAlmostDoneDialog without a missing-count argument, tracks a "back" action
        // and returns true.
        GiftAlmostDoneDialog().showInManager(childFragmentManager)
        analytics.track(
            EventToProvider.free_gift_click,
            mapOf(
                "action" to "back",
            )
        )
        return true
    }

    @UiThread
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.search_menu_item, menu)
        searchMenuItem = menu.findItem(R.id.menuItem_search)

        // True only when a query was restored. The first text-change callback is then swallowed,
        // so it reaches neither searchQuery nor viewModel.search.
        val shouldExpandHandler = AtomicBoolean(searchQuery != null)

        searchHolder.init(searchMenuItem!!, object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                if (shouldExpandHandler.get()) {
                    shouldExpandHandler.set(false)
                    return false
                }
                // Returning early on unchanged text avoids repeating the search, for example when
                // setQuery re-applies the restored query.
                if (searchQuery == newText)
                    return true

                searchQuery = newText
                viewModel.search(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })


        val searchView = searchHolder.searchView!!

        searchView.queryHint = getString(R.string.activity_add_favorite__search_hint)

        // Both lookups use safe calls, so the styling is simply skipped if either view is not
        // found.
        searchView.findViewById<View>(R.id.search_plate)?.background = null
        searchView.findViewById<ImageView>(R.id.search_mag_icon)?.setImageDrawable(null)

        // Keeps the expanded search field shown as a text field rather than collapsing it to an
        // icon.
        searchView.setIconifiedByDefault(false)

        // Restores an earlier search by expanding the menu item and re-applying the text.
        // onQueryTextSubmit returns false, so the submit flag does nothing beyond that.
        searchQuery?.let {
            searchMenuItem!!.expandActionView()
            searchView.setQuery(it, true)
        }
        updateMenuItemVisibility()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A collapsed search saves nothing, so the next onViewCreated restores searchQuery as
        // null.
        if (searchHolder.isCurrentlyExpanded()) {
            outState.putString(SAVED_STATE_QUERY_KEY, searchQuery)
        }
    }

    override fun onStart() {
        super.onStart()

        // Set on every start, not just once, so the title is re-applied whenever the fragment
        // becomes visible again.
        activity!!.setTitle(R.string.fragment_free_gift_contacts_list__title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be created before the options menu is built, because onCreateOptionsMenu uses this
        // lateinit property.
        searchHolder = SearchHolderCompat(activity!!)
        avatarSize = resources.getDimensionPixelSize(R.dimen.com_dormezo_circular_contact_imageview_size)
        // Restored before initialSearch and before the menu uses it, so the list and the search
        // field start from the same query.
        searchQuery = savedInstanceState?.getString(SAVED_STATE_QUERY_KEY)
        setHasOptionsMenu(true)

        binding.warningText.text = getString(R.string.fragment_free_gift_contacts_list__sms_warning)

        // The fragment is the owner, so the ViewModel is scoped to it and built through a
        // saved-state factory.
        viewModel = ViewModelProvider(this, SavedStateViewModelFactory(activity!!.application, this))[FreeGiftContactsViewModel::class.java]

        with(viewModel) {

            liveData.observe(viewLifecycleOwner, ::onListStateChanged)

            initialSearch(searchQuery)
        }

        binding.recyclerView.adapter = adapter

        binding.getGiftButton.setOnClickListener(::onGetGiftClicked)

        with(viewModel) {
            selectedCount.observe(viewLifecycleOwner, ::onSelectedCountChanged)
        }
    }

    fun claimFreeGift() {

        // A zero or unset selection sends nothing; this covers both the direct call path and the
        // path through onActivityResult.
        val selectedCount = viewModel.selectedCount.value ?: 0
        if (selectedCount == 0) return

        viewModel.sendInvitations()
        // Read after sendInvitations from the stored sent count. With 5 required and 5 sent, it is
        // 0 and the else branch runs.
        val missingContactsCount = FreeGiftLauncher.minVersion() - PrefsStore.smsSentSoFarToGetFreeGift
        if (missingContactsCount > 0) {
            GiftAlmostDoneDialog().apply {
                // Passes the missing count to the dialog in its arguments under
                // "EXTRA_X_MISSING_CONTACTS_COUNT".
                getOrCreateArguments().putInt("EXTRA_X_MISSING_CONTACTS_COUNT", missingContactsCount)
            }.showInManager(childFragmentManager)

            updateRemainingContactsText(missingContactsCount)
        } else {

            // Logs the stored total of messages sent, then notifies the host only when it is a
            // FreeGiftViaSmsActivity; any other host gets no call.
            FireBaseAnalytics.trackFreeGiftViaSmsEvent(
                FireBaseAnalytics.FreeGiftViaSmsEvent.USER_GOT_REQUIREMENTS_TO_GET_FREE_GIFT,
                null,
                PrefsStore.smsSentSoFarToGetFreeGift.toLong()
            )

            (activity as? FreeGiftViaSmsActivity)?.onRequirementsMet()
        }
    }

    private fun updateRemainingContactsText(remainingContactsToSendTo: Int) {
        // Zero and negative counts both show the no-remaining text; positive counts are formatted
        // into the other string.
        if (remainingContactsToSendTo <= 0) {
            binding.remainingText.setText(R.string.fragment_free_gift_contacts_list__no_remaining_contacts_to_send_sms_desc)
        } else {
            binding.remainingText.text = getString(
                R.string.fragment_free_gift_contacts_list__remaining_contacts_to_send_sms_desc,
                remainingContactsToSendTo
            )
        }
    }

    /**
     * Rows come from itemsFilter, not directly from items, so count, position lookup and sticky
     * headers all use the filter's view of the list.
     */
    inner class ContactsAdapter : RecyclerView.Adapter<ContactsAdapter.ContactViewHolder>() {

        init {
            // Stable ids come from ContactItem.id in getItemId.
            setHasStableIds(true)
        }

        inner class ContactViewHolder(val binding: ContactItemBinding) : RecyclerView.ViewHolder(binding.root)

        var items: ArrayList<FreeGiftContactsViewModel.ContactItem>? = null
            set(value) {
                field = value
                recreateHeaders()
                notifyDataSetChanged()
            }

        /**
         * getOriginalList exposes items to the filter, and its notifyDataSetChanged rebuilds the
         * headers before redrawing the adapter.
         */
        val itemsFilter : ItemsFilter<FreeGiftContactsViewModel.ContactItem> =
            object : ItemsFilter<FreeGiftContactsViewModel.ContactItem>() {
                private fun filterItem(item: FreeGiftContactsViewModel.ContactItem, constraint: CharSequence): Nothing {
                    throw UnsupportedOperationException("we use ViewModel instead")
                }

                override fun getOriginalList() = items

                override fun isItemPassesFiltering(item: FreeGiftContactsViewModel.ContactItem, constraint: CharSequence): Boolean {
                    return filterItem(item, constraint)
                }

                override fun notifyDataSetChanged() {
                    recreateHeaders()
                    this@ContactsAdapter.notifyDataSetChanged()
                }
            }

        override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
            val item = getItemAt(position)

            holder.binding.let {
                it.contactName.text = item.title
                it.contactPhone.text = item.formattedPhoneNumber

                // A contact without data yields a null model, so Glide shows the fallback, which
                // here is the same circular placeholder.
                val glideModel = item.data?.let { data -> SyncDeviceContactModel(data).asGlideModel() }
                val placeholder = CircularImageUtil.createCircularPlaceholder(
                    item.data?.getContactPhoneNumber(),
                    item.data?.getContactKey(),
                    null,
                    item.data?.displayName,
                    R.drawable.ic_identity_white
                )

                // The request is tied to the fragment's lifecycle, circle-cropped and decoded at
                // avatarSize in both dimensions.
                Glide.with(this@FreeGiftContactsListFragment)
                    .load(glideModel)
                    .apply(
                        RequestOptions()
                            .placeholder(placeholder)
                            .fallback(placeholder)
                            .circleCrop()
                    )
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(avatarSize, avatarSize)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(it.contactPhoto)

                // The checkbox state is read from the ViewModel on every bind, so row views never
                // hold selection state of their own.
                val isSelected = viewModel.isSelected(item)

                with(it.checkbox) {
                    isChecked = isSelected
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
            val binding = ContactItemBinding.inflate(
                layoutInflater,
                parent,
                false
            )

            val holder = ContactViewHolder(binding)

            // Listeners are set once per holder and look up the position only at click time;
            // tapping the photo opens the contact, and tapping elsewhere on the row toggles
            // selection.
            binding.let {
                it.contactPhoto.setOnClickListener { v -> onContactClicked(holder, v) }
                it.root.setOnClickListener { v -> onItemCheckClicked(holder, v) }
            }
            return holder
        }

        fun getItemAt(position: Int) : FreeGiftContactsViewModel.ContactItem {
            return itemsFilter.getItem(position) as FreeGiftContactsViewModel.ContactItem
        }

        override fun getItemCount(): Int {
            return itemsFilter.count
        }

        /**
         * A stable id comes from the item at the filtered position.
         */
        override fun getItemId(position: Int): Long {
            return getItemAt(position).id
        }

        private var headers : StickyHeaderDecoration? = null

        fun recreateHeaders() {
            val inflater = layoutInflater
            // The previous decoration is passed in and the returned one is kept for the next
            // rebuild.
            headers = PinnedHeaderHelper.attachHeaderDecoration(
                binding.recyclerView,
                this,
                inflater,
                headers,
                itemsFilter
            )
        }

        private fun onContactClicked(holder: ContactViewHolder, v: View) {
            val position = holder.bindingAdapterPosition
            // A holder with no adapter position, such as during a layout change, is ignored.
            if (position == RecyclerView.NO_POSITION) return
            val item = getItemAt(position)
            val app = activity!!
            // Contacts without data cannot be opened, so the click is dropped.
            val data = item.data ?: return

            val prepareContactIntent = ThirdPartyIntentsUtil.prepareContactIntent(
                app,
                data.id,
                data.getContactKey(),
                true
            )

            // A short toast is shown when no activity could be started for the contact intent.
            if (!tryStartActivity(prepareContactIntent)) {
                Toast.makeText(
                    activity,
                    R.string.com_dormezo_app_not_available,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        private fun onItemCheckClicked(holder: ContactViewHolder, v: View) {
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return
            val item = getItemAt(position)

            // Selection is flipped from the ViewModel's current value, not from the checkbox.
            val newState = !viewModel.isSelected(item)

            viewModel.setSelected(item, newState)

            // Redraws all rows so that every checkbox is re-read from the ViewModel.
            notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Bundle key for the query in onSaveInstanceState and onViewCreated.
         */
        private const val SAVED_STATE_QUERY_KEY =
            "SAVED_STATE_QUERY"
    }
}
