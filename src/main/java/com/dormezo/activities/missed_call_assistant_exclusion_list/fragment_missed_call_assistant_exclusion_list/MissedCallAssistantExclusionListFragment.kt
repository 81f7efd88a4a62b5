/*
 * Shows the numbers and contacts excluded from the missed call assistant, and lets the user
 * include them again or exclude the rest of a contact's numbers. onViewCreated registers the
 * liveData observer, then builds the toolbar, the list and the add button. Each state picks which
 * child the view switcher shows, toggles the menu item with id 1, and replaces the adapter's rows.
 * Row taps open a popup whose actions call the view model's add or remove methods rather than
 * editing the adapter list. Long presses copy a number to the clipboard.
 */
package com.dormezo.activities.missed_call_assistant_exclusion_list.fragment_missed_call_assistant_exclusion_list

import unnamed.GlideTransformations
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.glide.SyncDeviceContactModel
import com.dormezo.utils.glide.asGlideModel
import com.dormezo.utils.images.CircularImageUtil
import unnamed.ActivityUtils
import unnamed.BindingViewHolder
import com.dormezo.syncmeapp.databinding.FragmentMissedCallAssistantExclusionListListItemBinding as ContactItemBinding
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dormezo.syncmeapp.databinding.FragmentMissedCallAssistantExclusionListBinding
import com.bumptech.glide.request.RequestOptions
import unnamed.SpacingType
import unnamed.applyInsetsToViewsDefault
import unnamed.fragmentViewBinding
import com.dormezo.syncmecore.utils.navigateBackOrFinish as navigateUp
import unnamed.setTextOrHide as setTextAndGoneIfEmpty
import unnamed.sizeOrZero
import unnamed.switchDisplayedChildById
import unnamed.Unreachable
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class MissedCallAssistantExclusionListFragment : Fragment(R.layout.fragment_missed_call_assistant_exclusion_list) {

    private val binding by fragmentViewBinding(FragmentMissedCallAssistantExclusionListBinding::bind)
    private val viewModel by viewModels<MissedCallAssistantExclusionListViewModel>()

    private val adapter by lazy { ExcludedContactsAdapter() }

    private fun observeViewModel() {
        with(viewModel) {
            // Hands the fragment's own lifecycle, not the view lifecycle, to the view model before
            // any state is observed.
            init(lifecycle)

            // Observing with viewLifecycleOwner removes this observer when the view is destroyed,
            // so binding is only touched while a view exists; a recreated view registers a fresh
            // observer.
            liveData.observe(viewLifecycleOwner) { viewState ->
                when (viewState) {
                    MissedCallAssistantExclusionListViewModel.ExclusionState.SuccessEmpty -> {
                        // The safe call allows the item to be absent. Id 1 is added in
                        // setupToolbar, which onViewCreated calls after this observer is
                        // registered.
                        binding.toolbar.menu.findItem(1)?.isVisible = false

                        // Clearing the rows keeps stale items and their stable ids out of the
                        // hidden list while another child is shown.
                        adapter.items = null
                        binding.viewSwitcher.switchDisplayedChildById(R.id.emptyView)
                    }

                    MissedCallAssistantExclusionListViewModel.ExclusionState.Loading -> {
                        binding.toolbar.menu.findItem(1)?.isVisible = false

                        adapter.items = null
                        binding.viewSwitcher.switchDisplayedChildById(R.id.progressBar)
                    }

                    is MissedCallAssistantExclusionListViewModel.ExclusionState.Loaded -> {
                        binding.toolbar.menu.findItem(1)?.isVisible = true

                        // Shows the list before filling it; the items setter then redraws every
                        // row at once.
                        binding.viewSwitcher.switchDisplayedChildById(R.id.recyclerView)
                        adapter.items = viewState.items
                    }

                    // A null state leaves the current screen unchanged instead of reaching
                    // Unreachable.
                    null -> {}

                    else -> Unreachable()
                }
            }
        }
    }

    private fun setupToolbar() {
        binding.toolbar.apply {
            setNavigationOnClickListener { navigateUp() }

            // id 1: the "include all" action, shown only while the list has items
            menu.add(Menu.NONE, 1, Menu.NONE, R.string.fragment_missed_call_assistant_exclusion_list__action_item_include_all).apply {
                setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
                // The state is read at click time. If it is not Loaded, for example while Loading,
                // nothing is removed, but the click is still consumed by returning true.
                setOnMenuItemClickListener {
                    (viewModel.liveData.value as? MissedCallAssistantExclusionListViewModel.ExclusionState.Loaded)?.let { values ->
                        FireBaseAnalytics.trackMissedCallAssistantEvent(FireBaseAnalytics.MissedCallAssistantEvent.MISSED_CALL_ASSISTANT_EXCLUSION_LIST_FRAGMENT__SELECTED_TO_INCLUDE_ALL_EXCLUDED_PHONES)
                        viewModel.removeExcludedPhones(values.allExcludedPhones)
                    }

                    true
                }
            }
        }

        // Pads the app bar and the content holder using the default inset handling.
        applyInsetsToViewsDefault(binding.appBarLayout, binding.contentHolder, SpacingType.Padding, SpacingType.Padding)
    }

    private fun setupRecyclerView() {
        binding.recyclerView.adapter = adapter
    }

    private fun setupAddButton() {
        binding.fab.setOnClickListener {
            findNavController().navigate(R.id.nav_action_goToAddNewExcludedContact)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // savedInstanceState is null only on a fresh creation, so restoring after rotation does
        // not log the shown event again.
        if (savedInstanceState == null) {
            FireBaseAnalytics.trackMissedCallAssistantEvent(FireBaseAnalytics.MissedCallAssistantEvent.MISSED_CALL_ASSISTANT_EXCLUSION_LIST_FRAGMENT_SHOWN)
        }

        // Registering the observer before the menu exists is fine because LiveData only delivers
        // once the view lifecycle is started, after onViewCreated returns.
        observeViewModel()

        setupToolbar()
        setupRecyclerView()
        setupAddButton()
    }

    inner class ExcludedContactsAdapter : RecyclerView.Adapter<BindingViewHolder<ContactItemBinding>>() {

        /**
         * Resolved once, when the lazy adapter is first built in setupRecyclerView. The same
         * adapter instance is then reused by later views of this fragment.
         */
        private val imageSize = resources.getDimensionPixelSize(R.dimen.com_dormezo_circular_contact_imageview_size)

        /**
         * Null and an empty list both give zero rows, because getItemCount uses sizeOrZero. Every
         * assignment triggers a full notifyDataSetChanged.
         */
        var items: ArrayList<MissedCallAssistantExclusionListViewModel.ExclusionListItem>? = null
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        init {
            // Stable ids rely on each item's id being unique within the list, since getItemId
            // returns it directly.
            setHasStableIds(true)
        }

        override fun getItemCount() = items.sizeOrZero

        override fun getItemId(position: Int): Long {
            // Only called for positions below getItemCount, which is zero while items is null, so
            // the non-null assertion holds.
            return items!![position].id
        }

        /**
         * The returned Boolean is the long-click result. True consumes the press, including the
         * case where a contact has neither a formatted nor a raw number and nothing is copied.
         * False is returned only for an unknown item type.
         */
        private fun copyItemPhone(itemPosition: Int): Boolean {
            items?.get(itemPosition)?.let { item ->
                val value = when (item) {
                    is MissedCallAssistantExclusionListViewModel.ExclusionListItem.ContactItem -> {
                        item.formattedPhoneNumber ?: item.data.contactPhoneNumber ?: return true
                    }

                    is MissedCallAssistantExclusionListViewModel.ExclusionListItem.PhoneItem -> {
                        // For a bare number, displayName is what gets copied. The row shows only
                        // that text, because phoneView is hidden for PhoneItem.
                        item.displayName
                    }

                    else -> {
                        Unreachable()
                        return false
                    }
                }

                ActivityUtils.copyToClipboard(requireActivity(), value)
            }

            return true
        }

        /**
         * The popup always offers "enable assistant". It adds the second entry only for a
         * ContactItem whose nonExcludedPhonesCount is above zero, so a contact with 2 included
         * numbers gets both entries, and one with 0 gets just the first.
         */
        private fun showItemMenu(itemPosition: Int, anchorView: View) {
            items?.get(itemPosition)?.let { item ->
                PopupMenu(requireActivity(), anchorView).apply {
                    menu.add(R.string.fragment_missed_call_assistant_exclusion_list__list_item__action_enable_assistant).setOnMenuItemClickListener {
                        when (item) {
                            is MissedCallAssistantExclusionListViewModel.ExclusionListItem.ContactItem -> {
                                viewModel.removeExcludedPhones(item.excludedPhones)
                            }

                            is MissedCallAssistantExclusionListViewModel.ExclusionListItem.PhoneItem -> {
                                // A single number is wrapped in a set so both branches call
                                // removeExcludedPhones with the same shape.
                                viewModel.removeExcludedPhones(hashSetOf(item.normalizedPhoneNumber))
                            }

                            else -> {
                                Unreachable()
                                return@setOnMenuItemClickListener false
                            }
                        }

                        true
                    }

                    if (item is MissedCallAssistantExclusionListViewModel.ExclusionListItem.ContactItem && item.nonExcludedPhonesCount > 0) {
                        menu.add(R.string.fragment_missed_call_assistant_exclusion_list__list_item__action_exclude_remaining).setOnMenuItemClickListener {
                            // Passes the contact's whole allPhones set to addExcludedPhones, not a
                            // filtered subset.
                            val remainPhones = item.data.allPhones
                            FireBaseAnalytics.trackMissedCallAssistantEvent(FireBaseAnalytics.MissedCallAssistantEvent.MISSED_CALL_ASSISTANT_EXCLUSION_LIST_FRAGMENT__ADDED_REMAINING_PHONES_OF_EXCLUDED_CONTACT)
                            viewModel.addExcludedPhones(remainPhones)
                            true
                        }
                    }
                }.show()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ContactItemBinding> {
            val viewHolder = BindingViewHolder(ContactItemBinding.inflate(layoutInflater, parent, false))
            val itemView = viewHolder.binding.root

            // bindingAdapterPosition is read at click time, not bind time, so it matches the
            // current items. NO_POSITION, for a row being removed or not yet laid out, is ignored.
            itemView.setOnClickListener { viewHolder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { showItemMenu(it, itemView) } }
            // For NO_POSITION the long press returns false and is not consumed. Otherwise the
            // result of copyItemPhone is returned.
            itemView.setOnLongClickListener { viewHolder.bindingAdapterPosition.let { it != RecyclerView.NO_POSITION && copyItemPhone(it) } }

            return viewHolder
        }

        override fun onBindViewHolder(holder: BindingViewHolder<ContactItemBinding>, position: Int) {
            items?.get(position)?.let { item ->
                with(holder.binding) {
                    nameView.text = item.displayName

                    when (item) {
                        is MissedCallAssistantExclusionListViewModel.ExclusionListItem.ContactItem -> {
                            // A contact with included numbers left shows a count instead of its
                            // number. For example, nonExcludedPhonesCount 3 formats the
                            // has_included_phones string with 3. Otherwise formattedPhoneNumber is
                            // passed, and it may be null.
                            phoneView.setTextAndGoneIfEmpty(
                                if (item.nonExcludedPhonesCount > 0)
                                    getString(R.string.fragment_missed_call_assistant_exclusion_list__list_item__has_included_phones, item.nonExcludedPhonesCount)
                                else
                                    item.formattedPhoneNumber
                            )

                            with(item.data) {
                                // The same placeholder serves as both placeholder and error image,
                                // so a contact with no loadable photo keeps its generated avatar.
                                val placeholder = CircularImageUtil.createCircularPlaceholder(contactPhoneNumber, contactKey, null, displayName, R.drawable.ic_identity_white)
                                Glide.with(this@MissedCallAssistantExclusionListFragment)
                                    .load(SyncDeviceContactModel(this).asGlideModel())
                                    .apply(
                                        RequestOptions()
                                            .placeholder(placeholder)
                                            .error(placeholder)
                                            .clone()
                                    )
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .override(imageSize, imageSize)
                                    .transform(GlideTransformations.circleCrop())
                                    .into(photoView)
                            }
                        }

                        is MissedCallAssistantExclusionListViewModel.ExclusionListItem.PhoneItem -> {
                            // Hidden because displayName already holds the number for a PhoneItem.
                            phoneView.visibility = View.GONE

                            // The generic avatar is loaded through Glide, not set directly. A new
                            // into() on photoView cancels any contact photo request still pending
                            // from the recycled row's previous item.
                            Glide.with(this@MissedCallAssistantExclusionListFragment)
                                .load(CircularImageUtil.createCircularPlaceholder(null, null, null, null, R.drawable.ic_identity_white))
                                .apply(RequestOptions().clone())
                                .override(imageSize, imageSize)
                                .transform(GlideTransformations.circleCrop())
                                .into(photoView)
                        }

                        else -> {
                            // Any other item type reaches Unreachable and the row keeps whatever
                            // phone and photo views it last showed.
                            Unreachable()
                        }
                    }
                }
            }
        }
    }
}
