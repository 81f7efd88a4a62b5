/*
 * Adapts a list of history items (date headers, contact rows, an app promotion banner and shimmer
 * placeholder rows) to a RecyclerView. The `items` list decides the stable id, view type and
 * binding of each position. `updateData` swaps in a new list and dispatches a DiffUtil result
 * computed by `HistoryDiff`, and `updatePlaceholder` notifies without diffing. Targeted refreshes
 * go through `ContactPayload` values, which the payload-aware `onBindViewHolder` routes to
 * `ContactBinder`'s partial update methods. Clicks go to a `ContactClickHandler` that reads the
 * holder's current item at click time.
 */
package com.dormezo.activities.main_activity.fragment_history

import unnamed.sizeOrZeroCollection
import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresPermission
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.dormezo.activities.main_activity.extra_list_item.ExtraItemAppPromotionBannerViewHolder
import com.dormezo.ads.app_promotion.AppPromotionManager
import com.dormezo.caller_id.db.room.entity.CallerIdEntity
import com.dormezo.caller_id.db.room.entity.SearchEntity
import com.dormezo.caller_id.db.room.entity._id
import com.dormezo.syncmeapp.R
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.date_generator.DateNameGenerator
import com.dormezo.utils.inflater
import unnamed.ActivityUtils
import unnamed.BindingViewHolder
import unnamed.EntryPointAccess
import unnamed.HistoryHeaderBinding
import unnamed.HistoryListItemBinding
import unnamed.PlaceholderBinding
import unnamed.PrefsStore
import unnamed.Unreachable
import unnamed.sizeOrZero

class ContactsAdapter(val historyFragment: HistoryFragment,
					  val isPreviewMode: Boolean = false) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * `requireContext` throws when the fragment is not attached, so the adapter must be built
	 * while `historyFragment` is attached.
	 */
	private val context: Context = historyFragment.requireContext()
	/**
	 * Read from the fragment once at construction and handed to every `ContactClickHandler`
	 * created in `createContactViewHolder`.
	 */
	val selectedContactIds = historyFragment.selectedContactsIds
	var items: List<HistoryListItem> = emptyList()
	/**
	 * Holds the contact ids that are shown as in progress. `setLoadingProgressItemsIds` and
	 * `updateData` replace the whole set rather than editing it.
	 */
	var contactsInProgress = hashSetOf<Long>()
	/**
	 * Resolved once from the context here and passed to every `ContactBinder`, so later theme
	 * changes are not picked up by this adapter.
	 */
	private val colors = Colors(
		ActivityUtils.getColorCompat(context, R.color.spamColor),
		ActivityUtils.getColorCompat(context, R.color.suspectedFraudColor),
		ActivityUtils.getThemeColor(context, android.R.attr.textColorSecondary),
		ActivityUtils.getThemeColor(context, android.R.attr.textColorPrimary),
		ActivityUtils.getThemeColor(context, R.attr.colorPrimaryDark)
	)
	private val dateNameGenerator = DateNameGenerator.DateNameGenerator2(context)
	private val analytics: Analytics = EntryPointAccess.get(context).analytics
	internal val historyDiff = HistoryDiff(this)

	data class Colors(
		val spamOrBlocked: Int,
		val fraudColor: Int,
		val descText: Int,
		val titleText: Int,
		val todayHeader: Int
	)

	init {
		// Stable ids require each item's id to be unique in the list, because RecyclerView uses
		// `getItemId` to match views across changes.
		setHasStableIds(true)
	}

	override fun getItemId(position: Int): Long {
		return items[position].id
	}

	override fun getItemCount() = sizeOrZeroCollection(items)

	fun getItem(position: Int): HistoryListItem? = items[position]

	override fun getItemViewType(position: Int): Int {
		// The view type is the enum ordinal, which `onCreateViewHolder` turns back into the type
		// through `HistoryListItemType.entries`.
		return items[position].itemType.ordinal
	}

	fun setLoadingProgressItemsIds(contactsIdsBeingProgressed: HashSet<Long>?) {
		val prevContactsIds = contactsInProgress
		// A null argument clears every in-progress id. The input is copied into a new set, so
		// later changes by the caller do not touch the adapter.
		contactsInProgress = contactsIdsBeingProgressed?.toHashSet() ?: hashSetOf()
		// only the ids whose in-progress state changed need a rebind
		prevContactsIds.union(contactsInProgress).subtract(prevContactsIds.intersect(contactsInProgress)).forEach {
			// For example, previous {1, 2} and new {2, 3} give the union {1, 2, 3} minus the
			// intersection {2}, which is {1, 3}. Each id is found by a linear search, and ids with
			// no row in `items` are skipped.
			val index = items.indexOfFirst { item -> item is HistoryListItem.Contact && item.data.contactIdEntity._id == it }
			if (index != -1) notifyItemChanged(index, ContactPayload.PROGRESS_CHANGED)
		}
	}

	/**
	 * Only notifies the row, and does nothing when the contact is not in `items`. The payload path
	 * rebinds just the selection state.
	 */
	fun updateContactSelection(contactId: Long, isSelected: Boolean) {
		val index = items.indexOfFirst { item ->
			item is HistoryListItem.Contact &&
					item.data.contactIdEntity._id == contactId
		}
		if (index != -1) {
			notifyItemChanged(index, ContactPayload.SELECTION_CHANGED)
		}
	}

	fun updateData(newItems: List<HistoryListItem>, contactsInProgress: Set<Long>) {
		val oldItems = items
		// `items` is replaced before the diff runs. The callback keeps `oldItems` and `newItems`
		// as captured locals, so `getNewListSize` reading `items` still equals `newItems.size`.
		items = newItems

		val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
			override fun areContentsTheSame(oldPos: Int, newPos: Int) =
				historyDiff.areContentsTheSame(oldItems[oldPos], newItems[newPos])

			override fun areItemsTheSame(oldPos: Int, newPos: Int) =
				historyDiff.areItemsTheSame(oldItems[oldPos], newItems[newPos])

			override fun getChangePayload(oldPos: Int, newPos: Int) =
				historyDiff.getChangePayload(oldItems[oldPos], newItems[newPos])

			override fun getOldListSize() = oldItems.size
			override fun getNewListSize() = items.size
		})

		// Assigned before `dispatchUpdatesTo` so that any rebinds the dispatch triggers already
		// see the new in-progress set.
		this.contactsInProgress = contactsInProgress.toHashSet()
		diffResult.dispatchUpdatesTo(this)
	}

	fun updatePlaceholder(newItems: List<HistoryListItem>) {
		items = newItems
		// Rebinds every row in the new range without diffing.
		notifyItemRangeChanged(0, newItems.size)
		// the placeholder list shows 3 rows; drop the ones no longer present
		if (newItems.size < 3) {
			// For example, with 1 new item, 2 rows starting at position 1 are reported removed.
			val itemsToRemove = 3 - newItems.size
			notifyItemRangeRemoved(newItems.size, itemsToRemove)
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// Binding is skipped entirely while the fragment is in an invalid state, so the row keeps
		// whatever it last showed.
		if (ActivityUtils.isInvalidFragmentState(historyFragment)) return

		val item = items[position]
		// Only headers and contacts need binding. Banner and placeholder rows are fully set up
		// when they are created.
		when (item) {
			is HistoryListItem.Header -> bindHeader(holder as BindingViewHolder<HistoryHeaderBinding>, item, position)
			is HistoryListItem.Contact -> bindContact(holder as ContactViewHolder, item)
			else -> Unit
		}
	}

	/**
	 * Takes the payload path only for a contact holder whose payloads include at least one
	 * `ContactPayload`. Each payload is applied in order, and `CONTENT_CHANGED` rebinds the whole
	 * entity by its concrete type.
	 */
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
		if (payloads.isNotEmpty() && holder is ContactViewHolder) {
			holder.payloads = payloads
			val item = items[position] as? HistoryListItem.Contact
			if (item != null) {
				val contactPayloads = payloads.filterIsInstance<ContactPayload>()
				if (contactPayloads.isNotEmpty()) {
					val binder = ContactBinder(this, holder, item, colors)

					contactPayloads.forEach { payload ->
						when (payload) {
							ContactPayload.SELECTION_CHANGED -> binder.updateSelectionOnly()
							ContactPayload.PROGRESS_CHANGED -> binder.updateProgressOnly()
							ContactPayload.CALL_COUNT_CHANGED -> binder.updateCallCountOnly()
							ContactPayload.CONTENT_CHANGED -> {
								when (item.data.contactIdEntity) {
									is CallerIdEntity -> binder.bindCallerIdEntity()
									is SearchEntity -> binder.bindSearchEntity()
									else -> Unit
								}
							}

							else -> Unreachable.fail()
						}
					}
					// Returning here skips the full bind that `super` would trigger.
					return
				}
			}
		}

		if (holder is ContactViewHolder) {
			// Clears payloads left from an earlier partial bind before the full bind runs.
			holder.payloads = null
		}
		super.onBindViewHolder(holder, position, payloads)
	}

	@SuppressLint("MissingPermission")
	@RequiresPermission(Manifest.permission.READ_CONTACTS)
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		// This depends on `getItemViewType` returning an ordinal of the same enum, and an
		// out-of-range type throws.
		return when (HistoryListItemType.entries[viewType]) {
			HistoryListItemType.CONTACT -> createContactViewHolder(parent)
			HistoryListItemType.APP_PROMOTION -> createAppPromotionViewHolder(parent)
			HistoryListItemType.HEADER -> createHeaderViewHolder(parent)
			HistoryListItemType.HOLDER -> createPlaceholderViewHolder(parent)
		}
	}

	private fun bindContact(holder: ContactViewHolder, item: HistoryListItem.Contact) {
		when (item.data.contactIdEntity) {
			is CallerIdEntity -> ContactBinder(this, holder, item, colors).bindCallerIdEntity()
			is SearchEntity -> ContactBinder(this, holder, item, colors).bindSearchEntity()
			else -> Unit
		}
	}

	private fun bindHeader(holder: BindingViewHolder<HistoryHeaderBinding>, item: HistoryListItem.Header, position: Int) {
		val binding = holder.binding
		binding.dateText.text = dateNameGenerator.formatDate(historyFragment.today, item.calendar)
		binding.dateText.setTextColor(ActivityUtils.getFragmentColor(historyFragment, R.color.ld_grey_4d_white))
		// Only headers at position 0 or 1 show the toolbar. For example, a header at position 1
		// after a banner keeps it, while a header at position 2 hides it.
		binding.toolbar.visibility = if (position > 1) View.GONE else View.VISIBLE
	}

	private fun createContactViewHolder(parent: ViewGroup): ContactViewHolder {
		val binding = HistoryListItemBinding.inflate(parent.context.inflater, parent, false)
		val holder = ContactViewHolder(binding)
		// One handler is made per created holder. Listeners read `holder.item` when clicked, so a
		// recycled holder acts on the item it currently shows.
		val contactClickHandler = ContactClickHandler(historyFragment, analytics, selectedContactIds, isPreviewMode)

		// In preview mode the row gets a different background and text sizes of 16dp and 12dp,
		// which are set once when the holder is created.
		if (isPreviewMode) {
			binding.root.setBackgroundResource(R.drawable.bg_contact_item_preview)
			holder.itemBinding.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
			holder.itemBinding.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
		}

		binding.phoneCallButton.setOnClickListener {
			contactClickHandler.handlePhoneCallClick(holder.item?.data?.contactIdEntity?.phoneNumber)
		}

		val onItemClickListener = View.OnClickListener { view ->
			contactClickHandler.handleItemClick(holder.item, holder)
		}

		val onItemLongClickListener = View.OnLongClickListener { view ->
			contactClickHandler.handleLongClick(holder.item, holder)
			// Returning true consumes the long press, so the plain click listener does not also
			// fire.
			true
		}

		binding.root.run {
			setOnClickListener(onItemClickListener)
			setOnLongClickListener(onItemLongClickListener)
		}

		// The photo shares the row's listeners, so tapping it behaves like tapping the row.
		binding.photoImage.run {
			setOnClickListener(onItemClickListener)
			setOnLongClickListener(onItemLongClickListener)
		}

		return holder
	}

	private fun createHeaderViewHolder(parent: ViewGroup): BindingViewHolder<HistoryHeaderBinding> {
		val binding = HistoryHeaderBinding.inflate(parent.context.inflater, parent, false)
		val bindingViewHolder = BindingViewHolder(binding)
		// The fragment sets up the filter menu on each header toolbar as the header is inflated,
		// not on every bind.
		historyFragment.onPrepareToolbarFilterMenuItem(binding.toolbar)
		return bindingViewHolder
	}

	private fun createPlaceholderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
		val binding = PlaceholderBinding.inflate(parent.context.inflater, parent, false)
		val color = ContextCompat.getColor(context, R.color.ld_grey_to_grey)
		// Three drawables are made for the three shimmer rows. Only index 0 gets true as the first
		// argument.
		val gradientDrawables = List(3) { index -> ShimmerDrawable(index % 3 == 0, color) }

		val itemViews = listOf(binding.shimmerRow1, binding.shimmerRow2, binding.shimmerRow3)
		// `zip` pairs each row view with its drawable, and each shimmer starts as soon as the
		// holder is created.
		itemViews.zip(gradientDrawables).forEach { (view, drawable) ->
			view.background = drawable
			drawable.startShimmer()
		}

		return object : RecyclerView.ViewHolder(binding.root) {}
	}

	private fun createAppPromotionViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
		val inflater = historyFragment.layoutInflater
		return ExtraItemAppPromotionBannerViewHolder.create(inflater, parent) {
			// Ignores taps while the fragment is not in a valid state, so nothing is tracked or
			// launched then.
			if (!historyFragment.isValidState) return@create

			FireBaseAnalytics.trackPromoEvent(FireBaseAnalytics.PromoEvent.CLICKED_ON_HISTORY_FRAGMENT_APP_PROMOTION_LIST_ITEM)
			// The press is stored in prefs before the view model is asked to refresh the extra
			// items.
			PrefsStore.pressedOnMainActivityAppPromotionBannerListItem = true
			historyFragment.viewModel.updateExtraItemsIfNeeded()
			val intent = AppPromotionManager.prepareIntentForAppBannerAd(context, AppPromotionManager.PromotionType.BASIC)
			// When no intent is prepared, the tap has no visible effect beyond the tracking and
			// the prefs update.
			intent?.let { historyFragment.startActivity(it) }
		}
	}
}
