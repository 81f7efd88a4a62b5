/*
 * Shows the top spammers list inside a view animator that switches between a loader, an empty view
 * and a RecyclerView, driven by the activity-scoped TopSpammersFragmentViewModel. On view creation
 * the fragment asks the view model to load, then observes its state; each Success stores the list
 * in items and refreshes the adapter, which reads items directly. Tapping a row opens a one-entry
 * menu that flips the row's blocked state through the view model's companion. A long press copies
 * the formatted number to the clipboard. After a non-empty load, a phone number handed over by
 * MainActivity is scrolled to and flashed once.
 */
package com.dormezo.activities.main_activity.fragment_block

import unnamed.sizeOrZeroCollection
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import android.widget.ViewAnimator

import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.dormezo.activities.main_activity.MainActivity
import com.dormezo.activities.main_activity.MainActivityScreen
import com.dormezo.syncmeapp.R

import unnamed.BindingViewHolder
import unnamed.PhoneHelper
import unnamed.FragmentTopSpammersBinding
import unnamed.ItemTopSpammerBinding
import unnamed.TopSpammerEntity
import unnamed.LogTag
import unnamed.fragmentViewBinding
import com.dormezo.syncmecore.utils.getFragmentColor as getColor
import com.dormezo.syncmecore.utils.getFragmentThemeColor as getThemeColor
import com.dormezo.syncmecore.utils.isFragmentUnavailable
import unnamed.logMessageOptions
import unnamed.onMenuItemClick as setMenuItemClick
import unnamed.setTextOrHide
import unnamed.setTintResource
import unnamed.sizeOrZero
import unnamed.switchDisplayedChildById

@SuppressLint("UseRequireInsteadOfGet")
class TopSpammersFragment : BlockFragmentBaseInnerFragment(R.layout.fragment_top_spammers) {
    /**
     * Bound lazily from the fragment's view, so it is only usable between onViewCreated and view
     * destruction.
     */
    val binding: FragmentTopSpammersBinding by fragmentViewBinding(FragmentTopSpammersBinding::bind)
    /**
     * Obtained from the activity's ViewModelProvider, so every instance of this fragment in the
     * same activity shares one view model and its loaded state survives fragment recreation.
     */
    private lateinit var viewModel: TopSpammersFragmentViewModel
    /**
     * Created with the fragment and kept across view recreation; it has no list of its own and
     * reads the items field.
     */
    private val adapter = TopSpammersAdapter()
    /**
     * Saved in onCreateView so onCreateViewHolder can inflate rows without a context lookup.
     */
    private lateinit var inflater: LayoutInflater
    /**
     * Null until the first Success state arrives; the adapter reports zero rows while it is null.
     */
    private var items: List<TopSpammerEntity>? = null

    override fun getTitle(context: Context): String {
        return context.getString(R.string.activity_top_spammers__title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must run before super.onCreateView and onViewCreated, since onViewCreated calls the view
        // model.
        viewModel = ViewModelProvider(activity!!).get(TopSpammersFragmentViewModel::class.java)
        this.inflater = inflater
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The empty view is centered between the header and the content bottom, and its image is
        // hidden when there is not enough room, see updateCenteredVisibility.
        setViewToBeCentered(binding.empty) { topHeaderBottomBound, contentBottomBound ->
            updateCenteredVisibility(this, topHeaderBottomBound, contentBottomBound)
        }
        setViewToBeCentered(binding.loaderContainer)

        val viewAnimator = binding.viewAnimator

        // Called before observing, so on a first visit the Loading state is already set when the
        // observer receives its initial value.
        viewModel.loadIfNeeded()

        binding.recyclerView.adapter = adapter

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so
        // onStateChanged never touches a stale binding.
        viewModel.liveData.observe(viewLifecycleOwner) { onStateChanged(viewAnimator, this, it) }
    }

    private fun highlightPendingItemIfNeeded(items: List<TopSpammerEntity>) {
        (activity as? MainActivity)?.let { mainActivity ->
            val phoneNumber = mainActivity.consumePendingHighlightPhoneNumber(MainActivityScreen.TOP_SPAMMERS)
            if (phoneNumber != null) {
                // Finds the first row whose number matches; indexOfFirst yields -1 when none does.
                val index = items.indexOfFirst { (isSamePhoneNumber(it.phoneNumber, phoneNumber)) }
                logMessageOptions(LogTag.UI, { "top-spammers highlight phone=$phoneNumber position=$index" })
                binding.recyclerView.scrollToPositionAndFlash(index)
            }
        }
    }

    private inner class TopSpammersAdapter : RecyclerView.Adapter<BindingViewHolder<ItemTopSpammerBinding>>() {

        /**
         * Throws if called while items is null, which does not happen since getItemCount is zero
         * until items is set.
         */
        fun getItem(pos: Int) = items!![pos]

        init {
            // Stable ids let the RecyclerView keep row views and animations across
            // notifyDataSetChanged.
            setHasStableIds(true)
        }

        override fun getItemCount(): Int {
            return items.sizeOrZeroCollection()
        }

        override fun getItemId(position: Int): Long {
            // The database row id serves as the stable id, so it must be unique per entry.
            return getItem(position).rowId
        }

        override fun onBindViewHolder(vh: BindingViewHolder<ItemTopSpammerBinding>, position: Int) {
            // Skips binding once the fragment is detached, since the color and string lookups
            // below need it.
            if (isFragmentUnavailable()) return

            val item = getItem(position)
            val name = item.displayName
            // A blank display name counts as no name: the formatted number then takes the name
            // line and the separate phone line is hidden.
            val hasName = name.isNullOrBlank().not()
            if (hasName) {
                val formattedPhone = PhoneHelper.formatNumber(item.phoneNumber)
                vh.binding.name.text = item.displayName
                vh.binding.phone.isVisible = true
                vh.binding.phone.text = formattedPhone
            } else {
                val formattedPhone = PhoneHelper.formatNumber(item.phoneNumber)
                vh.binding.name.text = formattedPhone
                vh.binding.phone.isGone = true
            }

            // Blocked rows get the spam tint and a count line only when reportedAsSpam is above
            // zero, e.g. 0 hides the status line and 3 shows the reported-as-spam text with 3.
            if (item.isBlocked) {
                vh.binding.icon.setTintResource(R.color.spamColor)
                vh.binding.status.setTextColor(getThemeColor(android.R.attr.textColorPrimary))
                vh.binding.name.setTextColor(getColor(R.color.spamColor))
                vh.binding.status.setTextOrHide(
                    if (item.reportedAsSpam > 0)
                        getString(R.string.com_dormezo_reported_as_spam, item.reportedAsSpam)
                    else
                        null
                )
            } else {
                vh.binding.icon.setTintResource(R.color.colorPrimary)
                vh.binding.status.setTextColor(getColor(R.color.colorPrimary))
                vh.binding.name.setTextColor(getThemeColor(android.R.attr.textColorPrimary))
                // The status line is forced visible here because a blocked row may have hidden
                // this recycled view before.
                vh.binding.status.isVisible = true
                vh.binding.status.setText(R.string.activity_spammers_list_item__whitelisted_item)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<ItemTopSpammerBinding> {
            val vh = BindingViewHolder(ItemTopSpammerBinding.inflate(inflater, parent, false))
            // Listeners are set once per holder and read bindingAdapterPosition at click time, so
            // a recycled holder always acts on the row it currently shows.
            vh.binding.root.setOnClickListener { view ->
                showItemMenu(vh, view)
            }
            vh.binding.root.setOnLongClickListener { view ->
                copyNumberToClipboard(vh, view)
            }
            return vh
        }

        private fun showItemMenu(
            vh: BindingViewHolder<ItemTopSpammerBinding>,
            v: View,
        ) {
            // The item is captured when the menu opens, so the action below applies to that entry
            // even if the list reloads while the menu is shown.
            val item = getItem(vh.bindingAdapterPosition)
            val popupMenu = PopupMenu(activity!!, v)
            // A single entry is added whose id and title depend on the current state: a blocked
            // item offers unblock, otherwise block.
            popupMenu.menu.add(
                /* groupId = */ 0,
                /* itemId = */ if (item.isBlocked) R.id.fragment_top_spammers__unblockMenuItem else R.id.fragment_top_spammers__blockMenuItem,
                /* order = */ 0,
                /* titleRes = */ if (item.isBlocked) R.string.fragment_top_spammers__list_item_context_menu__unblock else R.string.fragment_top_spammers__list_item_context_menu__block
            ).setMenuItemClick {
                // Requests the opposite of the current state, so choosing the entry always toggles
                // the block.
                TopSpammersFragmentViewModel.setItemAsSpamOrNot(item, markAsSpam = item.isBlocked.not())
            }
            popupMenu.show()
        }

        private fun copyNumberToClipboard(
            vh: BindingViewHolder<ItemTopSpammerBinding>,
            v: View,
        ): Boolean {
            val phoneNumber = PhoneHelper.formatNumber(getItem(vh.bindingAdapterPosition).phoneNumber)
            val clipboard = ContextCompat.getSystemService(activity!!.applicationContext, ClipboardManager::class.java)!!
            val clip = ClipData.newPlainText(null, phoneNumber)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(activity, R.string.com_dormezo_copied_to_clipboard, Toast.LENGTH_SHORT).show()
            // Returning true consumes the long press, so the normal click and its menu do not also
            // fire.
            return true
        }
    }

    companion object {
        private fun onStateChanged(
            viewAnimator: ViewAnimator,
            fragment: TopSpammersFragment,
            state: TopSpammersFragmentViewModel.State,
        ) {
            // Loading switches to the loader; the list and the items field are left as they are.
            if (state == TopSpammersFragmentViewModel.State.Loading) viewAnimator.switchDisplayedChildById(
                R.id.fragment_top_spammers__loaderContainer
            )
            else if (state is TopSpammersFragmentViewModel.State.Success) {
                // Items is assigned before any adapter notification, because the adapter reads
                // this field directly.
                fragment.items = state.items

                if (state.items.isEmpty()) viewAnimator.switchDisplayedChildById(R.id.empty)
                else {
                    viewAnimator.switchDisplayedChildById(R.id.recyclerView)
                    fragment.adapter.notifyDataSetChanged()
                    // Highlighting runs only for a non-empty list, so an empty result leaves any
                    // pending number for a later load.
                    fragment.highlightPendingItemIfNeeded(state.items)
                }
            } else throw NoWhenBranchMatchedException()
        }

        private fun updateCenteredVisibility(fragment: TopSpammersFragment, topHeaderBottomBound: Int, contentBottomBound: Int) {
            // The empty-list image is shown only when the header ends at or above the content
            // bottom, e.g. 300 and 500 show it, 600 and 500 hide it.
            fragment.binding.emptyListImageView.isVisible = topHeaderBottomBound <= contentBottomBound
        }
    }
}
