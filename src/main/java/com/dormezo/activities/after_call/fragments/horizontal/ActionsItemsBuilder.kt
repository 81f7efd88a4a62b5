/*
 * Builds the ordered list of action buttons shown in the horizontal row after a call.
 * buildActionItems picks exactly one layout: spam, address-book or default. Each layout appends
 * its items through add, which works out each item's phone-enabled flag and reads that item's
 * optional display props. A messenger button appears only when its click runnable is non-null. For
 * VoIP calls, addVoipMessengerAction narrows the messenger buttons to the app the call came from.
 * A free-gift item is then appended at the end or inserted at position 1.
 */
package com.dormezo.activities.after_call.fragments.horizontal

import com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response.SocialNetwork
import com.dormezo.tools.CollectionUtil

object ActionsItemsBuilder {

	/**
	 * Input for one build. itemProps holds optional per-item display overrides, and
	 * voipSourcePackage is only read when isVoipCall is true.
	 */
	data class ActionItemsParams(
		val isBigSpammer: Boolean,
		val isCallFromAddressBook: Boolean,
		val isPremium: Boolean,
		val isContactBlocked: Boolean,
		val hasPhone: Boolean,
		val isEnablePermissionMode: Boolean,
		val socialNetworks: List<SocialNetwork>?,
		val whatsAppOnClickRunnable: Runnable?,
		val telegramOnClickRunnable: Runnable?,
		val viberOnClickRunnable: Runnable?,
		val signalOnClickRunnable: Runnable?,
		val isShowFreeGift: Boolean,
		val isPromoteFreeGift: Boolean,
		val itemProps: Map<HorizontalStyleListItem, ActionItemProps>,
		val isVoipCall: Boolean = false,
		val voipSourcePackage: String? = null
	)

	/**
	 * Defaults used for any item with no entry in itemProps: not loading, no subtitle and no
	 * eye-catch animation.
	 */
	data class ActionItemProps(
		val isLoading: Boolean = false,
		val subTitleRes: String? = null,
		val withCatchEyeAnimation: Boolean = false
	)

	fun buildActionItems(params: ActionItemsParams): ArrayList<HorizontalStyleListItemExtended> {
		val list = ArrayList<HorizontalStyleListItemExtended>()

		/**
		 * Checked in order, so a big spammer who is also in the address book gets the spam layout.
		 */
		when {
			params.isBigSpammer -> {
				addSpamActions(list, params)
			}
			params.isCallFromAddressBook -> {
				addAddressBookActions(list, params)
			}
			else -> {
				addDefaultActions(list, params)
			}
		}

		if (params.isShowFreeGift) {
			// Index 1 is valid because every layout adds Call, so the list holds at least one item
			// here. For example, a blocked, non-VoIP spam layout [Unblock, Call, Upgrade…] becomes
			// [Unblock, FreeGift, Call, Upgrade…].
			if (params.isPromoteFreeGift) {
				add(list, HorizontalStyleListItem.FreeGift, params, index = 1)
			} else {
				add(list, HorizontalStyleListItem.FreeGift, params)
			}
		}

		return list
	}

	private fun add(
		list: MutableList<HorizontalStyleListItemExtended>,
		item: HorizontalStyleListItem,
		params: ActionItemsParams,
		index: Int? = null
	) {
		// Calling and messaging items depend only on hasPhone, while every other item is also
		// disabled in permission mode. For example, with hasPhone true and isEnablePermissionMode
		// true, Call is enabled but Save is not.
		val hasPhone = when (item) {
			HorizontalStyleListItem.Call,
			HorizontalStyleListItem.Sms,
			HorizontalStyleListItem.WhatsApp,
			HorizontalStyleListItem.Telegram,
			HorizontalStyleListItem.Viber,
			HorizontalStyleListItem.Signal -> params.hasPhone
			else -> params.hasPhone && !params.isEnablePermissionMode
		}
		
		val props = params.itemProps[item]

		val itemObj = HorizontalStyleListItemExtended(
			item,
			hasPhone,
			props?.isLoading ?: false,
			props?.subTitleRes,
			props?.withCatchEyeAnimation ?: false
		)
		// With an index, the item is inserted there and later items shift right; without one, it
		// is appended.
		index?.let {
			list.add(it, itemObj)
		}
			?: list.add(itemObj)
	}

	private fun addDefaultActions(
		list: MutableList<HorizontalStyleListItemExtended>,
		params: ActionItemsParams
	) {
		add(list, HorizontalStyleListItem.Save, params)
		
		// VoIP calls never get Block or Unblock.
		if (!params.isVoipCall) {
			if (params.isContactBlocked) {
				add(list, HorizontalStyleListItem.Unblock, params)
			} else {
				add(list, HorizontalStyleListItem.Block, params)
			}
		}

		add(list, HorizontalStyleListItem.Call, params)

		if (params.isVoipCall) {
			addVoipMessengerAction(list, params)
		} else {
			if (params.whatsAppOnClickRunnable != null) {
				add(list, HorizontalStyleListItem.WhatsApp, params)
			}

			if (params.telegramOnClickRunnable != null) {
				add(list, HorizontalStyleListItem.Telegram, params)
			}

			if (params.viberOnClickRunnable != null) {
				add(list, HorizontalStyleListItem.Viber, params)
			}

			if (params.signalOnClickRunnable != null) {
				add(list, HorizontalStyleListItem.Signal, params)
			}
		}

		add(list, HorizontalStyleListItem.QuickReply, params)
		add(list, HorizontalStyleListItem.Sms, params)

		if (!params.isPremium) {
			add(list, HorizontalStyleListItem.Upgrade, params)
		}

		add(list, HorizontalStyleListItem.ContactInfo, params)
		add(list, HorizontalStyleListItem.Reminder, params)

		// SocialNetworks is shown only when CollectionUtil.size reports a positive count for the
		// list.
		if (CollectionUtil.size(params.socialNetworks) > 0) {
			add(list, HorizontalStyleListItem.SocialNetworks, params)
		}

		add(list, HorizontalStyleListItem.Assistant, params)
		add(list, HorizontalStyleListItem.More, params)
	}

	/**
	 * Same sequence as the default layout, minus Save and the Block or Unblock item.
	 */
	private fun addAddressBookActions(
		list: MutableList<HorizontalStyleListItemExtended>,
		params: ActionItemsParams
	) {
		add(list, HorizontalStyleListItem.Call, params)

		if (params.isVoipCall) {
			addVoipMessengerAction(list, params)
		} else {
			if (params.whatsAppOnClickRunnable != null) {
				add(list, HorizontalStyleListItem.WhatsApp, params)
			}

			if (params.telegramOnClickRunnable != null) {
				add(list, HorizontalStyleListItem.Telegram, params)
			}

			if (params.viberOnClickRunnable != null) {
				add(list, HorizontalStyleListItem.Viber, params)
			}

			if (params.signalOnClickRunnable != null) {
				add(list, HorizontalStyleListItem.Signal, params)
			}
		}

		add(list, HorizontalStyleListItem.QuickReply, params)
		add(list, HorizontalStyleListItem.Sms, params)

		if (!params.isPremium) {
			add(list, HorizontalStyleListItem.Upgrade, params)
		}

		add(list, HorizontalStyleListItem.ContactInfo, params)
		add(list, HorizontalStyleListItem.Reminder, params)

		if (CollectionUtil.size(params.socialNetworks) > 0) {
			add(list, HorizontalStyleListItem.SocialNetworks, params)
		}

		add(list, HorizontalStyleListItem.Assistant, params)
		add(list, HorizontalStyleListItem.More, params)
	}

	/**
	 * Short layout for heavy spammers, with no messaging, reply, contact, reminder or social
	 * items.
	 */
	private fun addSpamActions(
		list: MutableList<HorizontalStyleListItemExtended>,
		params: ActionItemsParams
	) {
		if (!params.isVoipCall) {
			if (params.isContactBlocked) {
				add(list, HorizontalStyleListItem.Unblock, params)
			} else {
				add(list, HorizontalStyleListItem.Block, params)
			}
		}

		add(list, HorizontalStyleListItem.Call, params)

		// Upgrade is offered only to non-premium users, as in the other two layouts.
		if (!params.isPremium) {
			add(list, HorizontalStyleListItem.Upgrade, params)
		}

		add(list, HorizontalStyleListItem.Assistant, params)
		add(list, HorizontalStyleListItem.More, params)
	}
	
	private fun addVoipMessengerAction(
		list: MutableList<HorizontalStyleListItemExtended>,
		params: ActionItemsParams
	) {
		// A recognised source package limits the row to that one messenger, and that button still
		// needs its runnable. Any other package, or null, falls through to all four messengers,
		// matching the non-VoIP path.
		when(params.voipSourcePackage) {
			"com.whatsapp", "com.whatsapp.w4b" -> {
				if (params.whatsAppOnClickRunnable != null) {
					add(list, HorizontalStyleListItem.WhatsApp, params)
				}
			}
			"org.telegram.messenger" -> {
				if (params.telegramOnClickRunnable != null) {
					add(list, HorizontalStyleListItem.Telegram, params)
				}
			}
			"com.viber.voip" -> {
				if (params.viberOnClickRunnable != null) {
					add(list, HorizontalStyleListItem.Viber, params)
				}
			}
			"org.thoughtcrime.securesms" -> {
				if (params.signalOnClickRunnable != null) {
					add(list, HorizontalStyleListItem.Signal, params)
				}
			}
			else -> {
				// Unknown or null, show all
				if (params.whatsAppOnClickRunnable != null) {
					add(list, HorizontalStyleListItem.WhatsApp, params)
				}

				if (params.telegramOnClickRunnable != null) {
					add(list, HorizontalStyleListItem.Telegram, params)
				}

				if (params.viberOnClickRunnable != null) {
					add(list, HorizontalStyleListItem.Viber, params)
				}

				if (params.signalOnClickRunnable != null) {
					add(list, HorizontalStyleListItem.Signal, params)
				}
			}
		}
	}
}
