/*
 * Shows the after-call action items in allActionsRecyclerView and routes taps back to the caller.
 * updateActionsView builds the item list from the given params, creates an ActionsAdapter on the
 * first call and updates that same adapter afterwards. The adapter's click lambda leads to
 * handleItemClick, which maps each enum item to exactly one Callbacks method. The Callbacks
 * implementer decides what each tap does.
 */
package com.dormezo.activities.after_call.fragments.horizontal.actions

import android.view.LayoutInflater
import unnamed.CallerIdScreenBinding

class HorizontalActionsViewManager(
    private val binding: CallerIdScreenBinding,
    private val layoutInflater: LayoutInflater,
    private val callbacks: Callbacks
) {
    /**
     * Has one method per HorizontalStyleListItem entry. Adding an entry needs a new method here
     * and a matching branch in handleItemClick.
     */
    interface Callbacks {
        fun onCall()
        fun onQuickReply()
        fun onSms()
        fun onWhatsApp()
        fun onTelegram()
        fun onViber()
        fun onSignal()
        fun onUpgrade()
        fun onContactInfo()
        fun onReminder()
        fun onSocialNetworks()
        fun onAssistant()
        fun onMore()
        fun onSave()
        fun onBlock()
        fun onUnblock()
        fun onFreeGift()
    }

    private fun handleItemClick(item: HorizontalStyleListItemExtended) {
        // Dispatches on the wrapped enum value, not on the extended wrapper, and covers all 17
        // entries.
        when (item.item) {
            HorizontalStyleListItem.Call -> callbacks.onCall()
            HorizontalStyleListItem.QuickReply -> callbacks.onQuickReply()
            HorizontalStyleListItem.Sms -> callbacks.onSms()
            HorizontalStyleListItem.WhatsApp -> callbacks.onWhatsApp()
            HorizontalStyleListItem.Telegram -> callbacks.onTelegram()
            HorizontalStyleListItem.Viber -> callbacks.onViber()
            HorizontalStyleListItem.Signal -> callbacks.onSignal()
            HorizontalStyleListItem.Upgrade -> callbacks.onUpgrade()
            HorizontalStyleListItem.ContactInfo -> callbacks.onContactInfo()
            HorizontalStyleListItem.Reminder -> callbacks.onReminder()
            HorizontalStyleListItem.SocialNetworks -> callbacks.onSocialNetworks()
            HorizontalStyleListItem.Assistant -> callbacks.onAssistant()
            HorizontalStyleListItem.More -> callbacks.onMore()
            HorizontalStyleListItem.Save -> callbacks.onSave()
            HorizontalStyleListItem.Block -> callbacks.onBlock()
            HorizontalStyleListItem.Unblock -> callbacks.onUnblock()
            HorizontalStyleListItem.FreeGift -> callbacks.onFreeGift()
        }
    }

    fun updateActionsView(params: ActionsItemsBuilder.ActionItemsParams) {
        val extendedListItems = ActionsItemsBuilder.buildActionItems(params)

        // Any adapter that is not an ActionsAdapter, including none, is replaced by a new one.
        when (val adapter = binding.allActionsRecyclerView.adapter) {
            is ActionsAdapter -> adapter.updateRecyclerView(extendedListItems)
            else -> {
                // The items are set before the adapter is attached, so the first layout already
                // shows the full list.
                ActionsAdapter(layoutInflater) { item: HorizontalStyleListItemExtended -> handleItemClick(item) }
                    .apply { horizontalStyleListItems = extendedListItems }
                    .let { binding.allActionsRecyclerView.adapter = it }
            }
        }
    }
}
