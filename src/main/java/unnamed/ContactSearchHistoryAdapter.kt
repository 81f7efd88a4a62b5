/*
 * Renders FullSearchCallLogItem rows of a search-history list through a delegate view-binding
 * adapter. createViewHolder inflates a SearchHistoryItemBinding, and onBind passes it to
 * bindContent. bindContent lets ContactCallerBinder fill the row according to the kind of
 * contactIdEntity, reports a fraud indicator to analytics and attaches two debounced click
 * listeners. Row taps and call-button taps each track an analytics event and then run the injected
 * callbacks, which by default open contact details and dial the number. Colors and avatar size are
 * read once from the context when the adapter is built.
 */
package unnamed

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresPermission
import androidx.viewbinding.ViewBinding
import com.dormezo.activities.main_activity.fragment_history.ContactsAdapter
import com.dormezo.caller_id.db.room.entity.CallerIdEntity
import com.dormezo.caller_id.db.room.entity.SearchEntity
import com.dormezo.syncmeapp.R
import com.dormezo.syncmecore.utils.getColorCompat
import com.dormezo.syncmecore.utils.getThemeColor
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.composite.adapter.KDelegateViewBindingAdapter
import com.dormezo.utils.inflater
import com.dormezo.utils.setDebounceClickListener

/**
 * The default callbacks capture the context and analytics parameters declared before them, so
 * passing only a context still wires up tracking, contact opening and dialling.
 */
class ContactSearchHistoryAdapter(
    val context: Context,
    private val analytics: Analytics = EntryPointAccess.getApp(context).analytics(),
	private val onClickListener: (FullSearchCallLogItem) -> Unit = {
		trackAndOpenContact(analytics, context, it)
	},
	private val onPhoneCallClickListener: (String?) -> Unit = {
		dialNumber(context, it)
	}
): KDelegateViewBindingAdapter<FullSearchCallLogItem>() {

	companion object {
		/**
		 * Default row callback: tracks the result click with source "contacts", then opens contact
		 * details for the item.
		 */
		private fun trackAndOpenContact(
			analytics: Analytics,
			context: Context,
			fullSearchCallLogItem: FullSearchCallLogItem
		) {
			analytics.track(
				event = EventToProvider.call_history_search_result_clicked,
				mapOf("source" to "contacts")
			)

			context.launchContactDetails(fullSearchCallLogItem)
		}

		/**
		 * Dials the normalized number when normalizePhone returns one and the raw number
		 * otherwise; nothing is dialled if the final value is null.
		 */
		private fun dialNumber(context: Context, phoneNumber: String?) {
			var numberToDial = phoneNumber
			PhoneHelper.normalizePhone(numberToDial)?.also {
				numberToDial = it
			}

			numberToDial?.also {
				ThirdPartyIntentsUtil.dialPhone(context, it)
			}
		}

		/**
		 * Runs on every bind, so listeners are replaced on each rebind and the fraud event is
		 * tracked again every time a fraud row is bound.
		 */
		private fun bindContent(
			adapter: ContactSearchHistoryAdapter,
			fullSearchCallLogItem: FullSearchCallLogItem,
			binding: SearchHistoryItemBinding
		) {
			val contactCallerBinder = ContactCallerBinder(
				adapter = adapter,
				binding = binding,
				item = fullSearchCallLogItem,
				colors = adapter.colors
			)

			// Entities of any other type get no content from the binder, but the fraud check and
			// click listeners below still apply to them.
			when (fullSearchCallLogItem.data.contactIdEntity) {
				is CallerIdEntity -> contactCallerBinder.bindContact()
				is SearchEntity -> contactCallerBinder.bindSearchResult()
				else -> Unit
			}

			val contactIdEntity = fullSearchCallLogItem.data.contactIdEntity
			// A row counts as known when a device contact is attached or the entity is itself
			// flagged as one; this only sets the number_type value sent below.
			val isInDeviceContacts = (fullSearchCallLogItem.data.deviceContact != null) || contactIdEntity.isDeviceContact
			if (contactIdEntity.isFraud) {
				adapter.analytics.track(
					event = EventToProvider.fraud_indicator_shown,
					params = mapOf(
						"source" to "search",
						"number_type" to if (isInDeviceContacts) "known" else "unknown"
					)
				)
			}

			binding.root.setDebounceClickListener {
				onItemClicked(adapter, fullSearchCallLogItem, it)
			}

			binding.phoneCallButton.setDebounceClickListener {
				onCallIconClicked(adapter, fullSearchCallLogItem, it)
			}
		}

		/**
		 * Both click handlers log call_history_click with a different action value and then
		 * delegate to the constructor callbacks; the view argument is unused.
		 */
		private fun onItemClicked(adapter: ContactSearchHistoryAdapter, fullSearchCallLogItem: FullSearchCallLogItem, view: View) {
			adapter.analytics.track(
				event = EventToProvider.call_history_click,
				mapOf(
					"sub_screen_name" to "call_history",
					"action" to "contact"
				)
			)

			adapter.onClickListener(fullSearchCallLogItem)
		}

		private fun onCallIconClicked(adapter: ContactSearchHistoryAdapter, fullSearchCallLogItem: FullSearchCallLogItem, view: View) {
			adapter.analytics.track(
				event = EventToProvider.call_history_click,
				mapOf(
					"sub_screen_name" to "call_history",
					"action" to "calling_icon"
				)
			)

			// The entity's phone number may be null, and it goes to the callback unchanged.
			adapter.onPhoneCallClickListener(fullSearchCallLogItem.data.contactIdEntity.phoneNumber)
		}
	}

	// Resolved once at construction and passed to ContactCallerBinder for every row, so colors do
	// not follow a later theme change without a new adapter.
	private val colors = ContactsAdapter.Colors(
			spamOrBlocked = context.getColorCompat(R.color.spamColor),
			fraudColor = context.getColorCompat(R.color.suspectedFraudColor),
			descText = context.getThemeColor( android.R.attr.textColorSecondary),
			titleText = context.getThemeColor( android.R.attr.textColorPrimary),
			todayHeader = context.getThemeColor(androidx.appcompat.R.attr.colorPrimaryDark)
	)

	// Pixel size of the circular contact image, read once from dimension resources.
	val avatarSize = context.resources.getDimensionPixelSize(R.dimen.com_dormezo_circular_contact_imageview_size)

	override val layoutId: Int = R.layout.view_full_search_history_item

	override val bindingFactory: (View) -> ViewBinding = SearchHistoryItemBinding::bind

	// Inflates without attaching to the parent; parentView must be a ViewGroup or the cast throws.
	override fun createViewHolder(parentView: View): KDelegateViewBindingAdapter.KViewHolder {
		return ViewHolder(
			SearchHistoryItemBinding.inflate(context.inflater, parentView as ViewGroup, false),
			::onCreated
		)
	}

	// The missing-permission lint warning is suppressed here, and the READ_CONTACTS requirement is
	// declared for callers instead.
	@SuppressLint("MissingPermission")
	@RequiresPermission(Manifest.permission.READ_CONTACTS)
	override fun onBind(position: Int, item: FullSearchCallLogItem, viewHolder: KDelegateViewBindingAdapter.KViewHolder) {
		viewHolder.layout<SearchHistoryItemBinding> {
			bindContent(this@ContactSearchHistoryAdapter, item, this)
		}
	}

	// Claims a position only when its item is a FullSearchCallLogItem, leaving other positions of
	// a mixed list to other delegates.
	override fun isForViewType(items: List<*>, position: Int): Boolean {
		return items[position] is FullSearchCallLogItem
	}

	class ViewHolder(
		override val binding: SearchHistoryItemBinding,
		onCreated: (ViewBinding) -> Unit
	) : KDelegateViewBindingAdapter.KViewHolder(binding, onCreated)
}
