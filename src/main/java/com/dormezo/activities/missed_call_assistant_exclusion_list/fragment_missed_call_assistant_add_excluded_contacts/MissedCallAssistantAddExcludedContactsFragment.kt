/*
 * Shows contacts that still have phone numbers outside the missed-call exclusion list, lets the
 * user tick contacts, and adds their remaining numbers to that list. The view model supplies a
 * loading, empty or loaded state through LiveData, and renderState switches the visible child and
 * feeds the adapter. Ticks are stored in the view model, not in the rows. Each row and both
 * toolbar actions read the selection back after every change. Done persists the selection and then
 * leaves the screen.
 */
package com.dormezo.activities.missed_call_assistant_exclusion_list.fragment_missed_call_assistant_add_excluded_contacts

import unnamed.sizeOrZeroCollection
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.dormezo.activities.missed_call_assistant_exclusion_list.fragment_missed_call_assistant_add_excluded_contacts.MissedCallAssistantViewModel.ContactItem
import com.dormezo.activities.missed_call_assistant_exclusion_list.fragment_missed_call_assistant_add_excluded_contacts.MissedCallAssistantViewModel.ViewState
import com.dormezo.syncmeapp.R
import com.dormezo.tools.ui.customViews.pinned_header_listview.ItemsFilter
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.glide.SyncDeviceContactModel
import com.dormezo.utils.glide.asGlideModel
import com.dormezo.utils.images.CircularImageUtil
import unnamed.BindingViewHolder
import com.dormezo.syncmeapp.databinding.FragmentMissedCallAssistantAddExcludedContactsBinding
import unnamed.SpacingType as InsetType
import com.dormezo.syncmeapp.databinding.FragmentMissedCallAssistantAddExcludedContactsListItemBinding as MissedCallContactItemBinding
import unnamed.PinnedHeaderHelper
import unnamed.StickyHeaderDecoration
import unnamed.applyInsetsToViewsDefault
import unnamed.fragmentViewBinding
import unnamed.tintMenuItem as setMenuItemIcon
import unnamed.setTextOrHide
import unnamed.sizeOrZero
import unnamed.switchDisplayedChildById

class MissedCallAssistantAddExcludedContactsFragment : Fragment(R.layout.fragment_missed_call_assistant_add_excluded_contacts) {
    companion object {
        /**
         * Item ids for the two toolbar actions added in setupToolbar; they only need to differ
         * from each other.
         */
        private const val MENU_ITEM_SELECT_ALL = 1
        private const val MENU_ITEM_DONE = 2
    }

    private val binding by fragmentViewBinding(FragmentMissedCallAssistantAddExcludedContactsBinding::bind)

    /**
     * Scoped to this fragment through viewModels(), so the selection survives configuration
     * changes along with the loaded state.
     */
    private val viewModel: MissedCallAssistantViewModel by viewModels()

    /**
     * Null until setupToolbar runs, so every visibility update uses safe calls.
     */
    private var selectAllMenuItem: MenuItem? = null
    private var doneMenuItem: MenuItem? = null

    /**
     * Lazy because the adapter reads resources in a field initializer, which needs an attached
     * fragment.
     */
    private val adapter by lazy { ContactsAdapter() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tracked only on first creation, not when the fragment is restored from saved state.
        if(savedInstanceState == null)
            FireBaseAnalytics.trackMissedCallAssistantEvent(FireBaseAnalytics.MissedCallAssistantEvent.MISSED_CALL_ASSISTANT_ADD_EXCLUDED_CONTACTS_FRAGMENT_SHOWN)

        // LiveData delivers only once the view lifecycle is started, so the menu items and adapter
        // set up by the next two calls exist before renderState first runs.
        setupViewModel()
        setupToolbar()
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.adapter = adapter
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener { goBack() }

        selectAllMenuItem = binding.toolbar.menu.add(Menu.NONE, MENU_ITEM_SELECT_ALL, Menu.NONE, R.string.fragment_missed_call_assistant_add_excluded_contacts__select_all_action_item).apply {
            setMenuItemIcon(requireActivity(), R.drawable.ic_select_all_24_px, zendesk.chat.R.attr.colorPrimary)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener(::selectAll)
        }

        doneMenuItem = binding.toolbar.menu.add(Menu.NONE, MENU_ITEM_DONE, Menu.NONE, R.string.done).apply {
            setMenuItemIcon(requireActivity(), R.drawable.ic_v_keyboard, zendesk.chat.R.attr.colorPrimary)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener(::confirmAdd)
        }

        applyInsetsToViewsDefault(
            binding.footer,
            binding.viewAnimator,
            InsetType.Padding,
            InsetType.Padding
        )
    }

    /**
     * Does nothing unless the state is Loaded. Every contact's checkbox may change, so the menu
     * and the whole list are refreshed. Returning true consumes the click.
     */
    private fun selectAll(menuItem: MenuItem): Boolean {
        val viewState = viewModel.liveData.value as? ViewState.Loaded

        viewState?.allNonExcludedPhoneNumbers?.let {
            FireBaseAnalytics.trackMissedCallAssistantEvent(FireBaseAnalytics.MissedCallAssistantEvent.MISSED_CALL_ASSISTANT_ADD_EXCLUDED_CONTACTS_FRAGMENT__SELECTED_ALL_PHONES)
            viewModel.updateSelection(it, true)
            updateMenuItems()
            adapter.notifyDataSetChanged()
        }

        return true
    }

    /**
     * Persists the selection before navigating away, so the write is issued while this screen is
     * still current.
     */
    private fun confirmAdd(menuItem: MenuItem): Boolean {
        FireBaseAnalytics.trackMissedCallAssistantEvent(FireBaseAnalytics.MissedCallAssistantEvent.MISSED_CALL_ASSISTANT_ADD_EXCLUDED_CONTACTS_FRAGMENT__ADDED_PHONES_TO_EXCLUSION_LIST)
        viewModel.persistSelection()
        goBack()
        return true
    }

    private fun goBack() {
        // popBackStack returns false when there is nothing to pop, for example when this is the
        // start destination; the hosting activity is then finished.
        if(!findNavController().popBackStack())
            activity?.finish()
    }

    private fun setupViewModel() {
        viewModel.init(lifecycle)
        viewModel.liveData.observe(viewLifecycleOwner, ::renderState)
    }

    /**
     * Loading and SuccessEmpty clear the adapter so stale rows and headers are not left behind. A
     * null state changes no content, but updateMenuItems still runs and hides both actions.
     */
    private fun renderState(viewState: MissedCallAssistantViewModel.ViewState?) {
        when(viewState) {
            is ViewState.Loaded -> {
                binding.viewAnimator.switchDisplayedChildById(R.id.recyclerView)
                adapter.setData(viewState.items)
            }

            is ViewState.SuccessEmpty -> {
                adapter.setData(null)
                binding.viewAnimator.switchDisplayedChildById(R.id.emptyView)
            }

            is ViewState.Loading -> {
                adapter.setData(null)
                binding.viewAnimator.switchDisplayedChildById(R.id.progressBar)
            }

            null -> {}
        }

        updateMenuItems()
    }

    /**
     * Example with 5 non-excluded numbers: with 0 selected, only Select all shows; with 5
     * selected, only Done shows; with 2 selected, both show. With 0 numbers and 0 selected,
     * neither shows. Outside Loaded, both are hidden.
     */
    private fun updateMenuItems() {
        when(val viewState = viewModel.liveData.value) {
            is ViewState.Loaded -> {
                when {
                    viewModel.selectedCount() == 0 -> {
                        selectAllMenuItem?.isVisible = viewState.allNonExcludedPhoneNumbers.isNotEmpty()
                        doneMenuItem?.isVisible = false
                    }

                    // Equal counts mean everything is selected only if the selection holds nothing
                    // but these numbers.
                    viewState.allNonExcludedPhoneNumbers.size == viewModel.selectedCount() -> {
                        selectAllMenuItem?.isVisible = false
                        doneMenuItem?.isVisible = true
                    }

                    else -> {
                        selectAllMenuItem?.isVisible = true
                        doneMenuItem?.isVisible = true
                    }
                }
            }

            else -> {
                selectAllMenuItem?.isVisible = false
                doneMenuItem?.isVisible = false
            }
        }
    }

    /**
     * Rows are read through itemsFilter by position, and ids come from each item, so stable ids
     * follow the contact rather than the row position.
     */
    private inner class ContactsAdapter : RecyclerView.Adapter<BindingViewHolder<MissedCallContactItemBinding>>() {
        init {
            setHasStableIds(true)
        }

        /**
         * Kept so attachHeaderDecoration receives the previous decoration each time headers are
         * rebuilt.
         */
        private var headerDecoration: StickyHeaderDecoration? = null
        private var items: ArrayList<ContactItem> = ArrayList()
        private val imageSize = resources.getDimensionPixelSize(R.dimen.com_dormezo_circular_contact_imageview_size)

        /**
         * Header rebuilding is tied to list refreshes here: the filter's notifyDataSetChanged
         * rebuilds headers before telling the adapter.
         */
        private val itemsFilter = object : ItemsFilter<ContactItem>() {
            override fun getOriginalList(): ArrayList<ContactItem> = items

            override fun isItemPassesFiltering(item: ContactItem, constraint: CharSequence) =
                throw NotImplementedError()

            override fun notifyDataSetChanged() {
                this@ContactsAdapter.recreateHeaders()
                this@ContactsAdapter.notifyDataSetChanged()
            }
        }

        override fun getItemCount() = items.sizeOrZeroCollection()

        override fun getItemId(position: Int) = itemsFilter.getItem(position)!!.id

        override fun onBindViewHolder(holder: BindingViewHolder<MissedCallContactItemBinding>, position: Int) {
            val item = itemsFilter.getItem(position)
                ?: return

            val b = holder.binding
            b.displayName.text = item.displayName
            // Checked only when every non-excluded number of the contact is selected. A contact
            // with some numbers selected shows unchecked.
            b.checkBox.isChecked = viewModel.isAllSelected(item.nonExcludedPhones)
            // The subtitle is shown only for contacts that already have some excluded numbers;
            // null hides it.
            b.subtitle.setTextOrHide(
                if(item.hasSomeExcludedPhones)
                    getString(R.string.fragment_missed_call_assistant_add_excluded_contacts__some_phones_are_excluded)
                else
                    null
            )

            // Avatar loading runs only when the item has data. The same circular placeholder is
            // used for loading and for errors.
            item.data?.run {
                val circularPlaceholderDrawable = CircularImageUtil.createCircularPlaceholder(
                    contactPhoneNumber, contactKey, null, displayName, R.drawable.ic_identity_white
                )
                Glide.with(this@MissedCallAssistantAddExcludedContactsFragment)
                    .load(SyncDeviceContactModel(this).asGlideModel())
                    .apply(RequestOptions().placeholder(circularPlaceholderDrawable).error(circularPlaceholderDrawable).autoClone())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(imageSize, imageSize)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(b.avatar)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<MissedCallContactItemBinding> =
            BindingViewHolder(MissedCallContactItemBinding.inflate(layoutInflater, parent, false)).apply {
                binding.root.setOnClickListener {
                    // Returns early when the filter yields no item for the holder's current
                    // position.
                    val item = itemsFilter.getItem(bindingAdapterPosition) ?: return@setOnClickListener
                    // Toggles the whole contact: if all its non-excluded numbers are selected,
                    // they are all deselected; otherwise they are all selected. Example: a contact
                    // with 3 numbers, 2 selected, becomes fully selected.
                    viewModel.updateSelection(item.nonExcludedPhones, !viewModel.isAllSelected(item.nonExcludedPhones))
                    updateMenuItems()
                    notifyDataSetChanged()
                }
            }

        /**
         * Rebuilds the sticky header decoration on the recycler view from the filter's current
         * items.
         */
        fun recreateHeaders() {
            headerDecoration = PinnedHeaderHelper.attachHeaderDecoration(binding.recyclerView, this, layoutInflater, headerDecoration, itemsFilter)
        }

        fun setData(contactsListItems: ArrayList<ContactItem>?) {
            // A null list becomes an empty one, which is how the loading and empty states clear
            // the rows.
            this.items = contactsListItems ?: ArrayList()

            // Ids and headers are assigned before the decoration is rebuilt and the adapter is
            // notified, so both see the new data.
            PinnedHeaderHelper.assignIdsAndHeaders(items)
            recreateHeaders()
            notifyDataSetChanged()
        }
    }
}
