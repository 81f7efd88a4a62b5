/*
 * Builds the ordered list of action buttons shown in the horizontal strip after a call.
 * buildActionItems picks one of three layouts (spammer, address book or default) from
 * ActionItemsParams, and each layout appends items through add, which works out the enabled flag
 * and merges per-item display state from itemProps. Once the base layout exists, an Upgrade item
 * may be inserted at index 0 and a FreeGift item at index 1 or at the end, so these insertions
 * must run after the layout. The Upgrade item is placed either inline inside the layout or first,
 * never both, because the inline helper returns early when the position is FIRST.
 */
package com.dormezo.activities.after_call.fragments.horizontal.actions

import unnamed.sizeOrZeroCollection
import androidx.annotation.StringRes

import com.dormezo.syncmeapp.R
import com.dormezo.web_services.caller_id.data_contract.response.get_caller_id_response.SocialNetwork

import unnamed.sizeOrZero

object ActionsItemsBuilder {

    /**
     * Per-item display state. add falls back to not loading, no subtitle and no animation for any
     * item missing from itemProps.
     */
    data class ActionItemProps(
        val isLoading: Boolean = false,
        val subTitleRes: String? = null,
        val withCatchEyeAnimation: Boolean = false
    )

    /**
     * Inputs for one build. isBigSpammer is checked before isCallFromAddressBook, so a spammer
     * always gets the spam layout even if the number is in the address book.
     */
    data class ActionItemsParams(
        val isBigSpammer: Boolean,
        val isCallFromAddressBook: Boolean,
        val isPremium: Boolean,
        val isContactBlocked: Boolean,
        val hasPhone: Boolean,
        val isEnablePermissionMode: Boolean,
        val socialNetworks: List<SocialNetwork>?,
        val isWhatsAppAvailable: Boolean,
        val isTelegramAvailable: Boolean,
        val isViberAvailable: Boolean,
        val isSignalAvailable: Boolean,
        val isShowFreeGift: Boolean,
        val isPromoteFreeGift: Boolean,
        val itemProps: Map<HorizontalStyleListItem, ActionItemProps>,
        val premiumActionConfig: AfterCallPremiumActionConfig,
        val isVoipCall: Boolean = false,
        /** Android package name of the VoIP app that placed the call, or null if unknown. */
        val voipSourcePackage: String? = null
    )

    /**
     * Wraps one item with its state and either appends it or inserts it at index. The index must
     * lie within 0..list.size, or ArrayList.add throws IndexOutOfBoundsException.
     */
    private fun add(
        list: MutableList<HorizontalStyleListItemExtended>,
        item: HorizontalStyleListItem,
        params: ActionItemsParams,
        index: Int? = null,
        @StringRes overrideTextResId: Int? = null
    ) {
        /**
         * Call, Sms and the four messenger items only need a phone. Every other item is also
         * disabled in permission mode. For example, with hasPhone true and isEnablePermissionMode
         * true, Call is enabled but Save is not.
         */
        val enable = when (item) {
            HorizontalStyleListItem.Call,
            HorizontalStyleListItem.Sms,
            HorizontalStyleListItem.WhatsApp,
            HorizontalStyleListItem.Telegram,
            HorizontalStyleListItem.Viber,
            HorizontalStyleListItem.Signal -> params.hasPhone

            else -> params.hasPhone && !params.isEnablePermissionMode
        }
        val props = params.itemProps[item]
        val extended = HorizontalStyleListItemExtended(
            item,
            enable,
            props?.isLoading ?: false,
            props?.subTitleRes,
            props?.withCatchEyeAnimation ?: false,
            overrideTextResId
        )

        /**
         * An indexed insert shifts every item at or after that index one place to the right.
         */
        if (index != null) {
            list.add(index, extended)
        } else {
            list += extended
        }
    }

    /**
     * Default order: Save, Block or Unblock, Call, messengers, QuickReply, Sms, inline Upgrade,
     * ContactInfo, Reminder, SocialNetworks, Assistant, More.
     */
    private fun addDefaultActions(list: MutableList<HorizontalStyleListItemExtended>, params: ActionItemsParams) {
        add(list, HorizontalStyleListItem.Save, params)
        // VoIP calls get no Block or Unblock item in this layout or in the spam layout.
        if (!params.isVoipCall) {
            add(list, if (params.isContactBlocked) HorizontalStyleListItem.Unblock else HorizontalStyleListItem.Block, params)
        }
        add(list, HorizontalStyleListItem.Call, params)
        if (params.isVoipCall) {
            addVoipMessengerAction(list, params)
        } else {
            if (params.isWhatsAppAvailable) add(list, HorizontalStyleListItem.WhatsApp, params)
            if (params.isTelegramAvailable) add(list, HorizontalStyleListItem.Telegram, params)
            if (params.isViberAvailable) add(list, HorizontalStyleListItem.Viber, params)
            if (params.isSignalAvailable) add(list, HorizontalStyleListItem.Signal, params)
        }
        add(list, HorizontalStyleListItem.QuickReply, params)
        add(list, HorizontalStyleListItem.Sms, params)
        addPremiumActionAtDefaultPosition(list, params)
        add(list, HorizontalStyleListItem.ContactInfo, params)
        add(list, HorizontalStyleListItem.Reminder, params)
        // SocialNetworks is added only when sizeOrZeroCollection reports a positive count for the
        // list.
        if (sizeOrZeroCollection(params.socialNetworks) > 0)
            add(list, HorizontalStyleListItem.SocialNetworks, params)
        add(list, HorizontalStyleListItem.Assistant, params)
        add(list, HorizontalStyleListItem.More, params)
    }

    /**
     * Same sequence as the default layout, minus the leading Save and Block/Unblock items.
     */
    private fun addAddressBookActions(list: MutableList<HorizontalStyleListItemExtended>, params: ActionItemsParams) {
        add(list, HorizontalStyleListItem.Call, params)
        if (params.isVoipCall) {
            addVoipMessengerAction(list, params)
        } else {
            if (params.isWhatsAppAvailable) add(list, HorizontalStyleListItem.WhatsApp, params)
            if (params.isTelegramAvailable) add(list, HorizontalStyleListItem.Telegram, params)
            if (params.isViberAvailable) add(list, HorizontalStyleListItem.Viber, params)
            if (params.isSignalAvailable) add(list, HorizontalStyleListItem.Signal, params)
        }
        add(list, HorizontalStyleListItem.QuickReply, params)
        add(list, HorizontalStyleListItem.Sms, params)
        addPremiumActionAtDefaultPosition(list, params)
        add(list, HorizontalStyleListItem.ContactInfo, params)
        add(list, HorizontalStyleListItem.Reminder, params)
        if (sizeOrZeroCollection(params.socialNetworks) > 0)
            add(list, HorizontalStyleListItem.SocialNetworks, params)
        add(list, HorizontalStyleListItem.Assistant, params)
        add(list, HorizontalStyleListItem.More, params)
    }

    /**
     * The short spam layout: Block/Unblock for non-VoIP calls, then Call, an inline Upgrade,
     * Assistant and More.
     */
    private fun addSpamActions(list: MutableList<HorizontalStyleListItemExtended>, params: ActionItemsParams) {
        if (!params.isVoipCall) {
            add(list, if (params.isContactBlocked) HorizontalStyleListItem.Unblock else HorizontalStyleListItem.Block, params)
        }
        add(list, HorizontalStyleListItem.Call, params)
        addPremiumActionAtDefaultPosition(list, params)
        add(list, HorizontalStyleListItem.Assistant, params)
        add(list, HorizontalStyleListItem.More, params)
    }

    /**
     * Adds the messenger actions for a VoIP call.
     *
     * If the VoIP source app is a known messenger, only that messenger is shown (when available).
     * Otherwise all available messengers are shown.
     */
    private fun addVoipMessengerAction(list: MutableList<HorizontalStyleListItemExtended>, params: ActionItemsParams) {
        // A recognised messenger package limits the list to that one messenger, and adds nothing
        // if it is unavailable. For example, "org.telegram.messenger" with isTelegramAvailable
        // false yields no messenger item at all. A null or unrecognised package falls through to
        // the branch that adds every available messenger.
        when (params.voipSourcePackage) {
            "com.whatsapp", "com.whatsapp.w4b" -> {
                // Source is WhatsApp — only show WhatsApp
                if (params.isWhatsAppAvailable) add(list, HorizontalStyleListItem.WhatsApp, params)
            }
            "org.telegram.messenger" -> {
                if (params.isTelegramAvailable) add(list, HorizontalStyleListItem.Telegram, params)
            }
            "com.viber.voip" -> {
                if (params.isViberAvailable) add(list, HorizontalStyleListItem.Viber, params)
            }
            "org.thoughtcrime.securesms" -> {
                if (params.isSignalAvailable) add(list, HorizontalStyleListItem.Signal, params)
            }
            else -> {
                // Source package unknown or VoIP source not a messenger — show all available
                if (params.isWhatsAppAvailable) add(list, HorizontalStyleListItem.WhatsApp, params)
                if (params.isTelegramAvailable) add(list, HorizontalStyleListItem.Telegram, params)
                if (params.isViberAvailable) add(list, HorizontalStyleListItem.Viber, params)
                if (params.isSignalAvailable) add(list, HorizontalStyleListItem.Signal, params)
            }
        }
    }

    private fun addPremiumActionAtDefaultPosition(list: MutableList<HorizontalStyleListItemExtended>, params: ActionItemsParams) {
        // Nothing is added for premium users, or when the item belongs at the front, where
        // buildActionItems inserts it instead.
        if (!shouldShowPremiumAction(params) || params.premiumActionConfig.position == AfterCallPremiumActionPosition.FIRST) {
            return
        }

        add(
            list = list,
            item = HorizontalStyleListItem.Upgrade,
            params = params,
            overrideTextResId = premiumActionLabelOverrideRes(params)
        )
    }

    /**
     * REMOVE_ADS swaps in the remove-ads string. null keeps the item's default label.
     */
    private fun premiumActionLabelOverrideRes(params: ActionItemsParams): Int? {
        return if (params.premiumActionConfig.label == AfterCallPremiumActionLabel.REMOVE_ADS) {
            R.string.activity_in_app_billing__remove_ads
        } else {
            null
        }
    }

    /**
     * The premium action is gated only by isPremium, and the inline and front placements share
     * this check.
     */
    private fun shouldShowPremiumAction(params: ActionItemsParams): Boolean {
        return !params.isPremium
    }

    /**
     * Public entry point. It returns a new list on each call.
     */
    fun buildActionItems(params: ActionItemsParams): ArrayList<HorizontalStyleListItemExtended> {
        val list = ArrayList<HorizontalStyleListItemExtended>()

        if (params.isBigSpammer) {
            addSpamActions(list, params)
        } else if (params.isCallFromAddressBook) {
            addAddressBookActions(list, params)
        } else {
            addDefaultActions(list, params)
        }

        // Runs after the layout has been built, so index 0 puts Upgrade ahead of everything else.
        if (shouldShowPremiumAction(params) && params.premiumActionConfig.position == AfterCallPremiumActionPosition.FIRST) {
            add(
                list = list,
                item = HorizontalStyleListItem.Upgrade,
                params = params,
                index = 0,
                overrideTextResId = premiumActionLabelOverrideRes(params)
            )
        }

        // FreeGift goes to index 1 when promoted, right behind whatever item is first, and to the
        // end otherwise. Every layout adds Call, so the list has at least one item and index 1 is
        // in range. For example, a non-premium default call with FIRST and a promoted gift starts
        // Upgrade, FreeGift, Save.
        if (params.isShowFreeGift) {
            if (params.isPromoteFreeGift) {
                add(list, HorizontalStyleListItem.FreeGift, params, 1)
            } else {
                add(list, HorizontalStyleListItem.FreeGift, params)
            }
        }

        return list
    }
}
