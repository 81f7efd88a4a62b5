/*
 * Lists every after-call action with its icon and label resource ids. The view manager's click
 * dispatch and the Callbacks interface each have exactly one case per entry, so all three must
 * change together. FreeGift also serves as the key into the view model's action item state that
 * tracks loading.
 */
package com.dormezo.activities.after_call.fragments.horizontal.actions

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dormezo.syncmeapp.R

/**
 * The annotations let Android lint flag any id passed in that is not a drawable or string
 * resource.
 */
enum class HorizontalStyleListItem(@DrawableRes val drawableResId: Int, @StringRes val textResId: Int) {
    Call(drawableResId = R.drawable.after_call__list_item__call, textResId = R.string.com_dormezo_notification_remind_me__action_call),
    QuickReply(drawableResId = R.drawable.after_call__list_item__quick_reply, textResId = R.string.activity_after_call__quick_replies),
    Sms(drawableResId = R.drawable.after_call__list_item__sms, textResId = R.string.activity_missed_calls_reminder__list_item_context_menu__sms),
    WhatsApp(drawableResId = R.drawable.after_call__list_item__whatsapp, textResId = R.string.activity_invite_friends__item_whatsapp),
    Telegram(drawableResId = R.drawable.telegram, textResId = R.string.activity_invite_friends__item_telegram),
    Viber(drawableResId = R.drawable.ic_invite_friends_viber, textResId = R.string.activity_invite_friends__item_viber),
    Signal(drawableResId = R.drawable.ic_invite_friends_signal, textResId = R.string.activity_invite_friends__item_signal),
    Upgrade(drawableResId = R.drawable.after_call__list_item__upgrade, textResId = R.string.upgrade),
    ContactInfo(drawableResId = R.drawable.after_call__list_item__contact_info, textResId = R.string.com_dormezo_after_call_activity_contact_details_action),
    Reminder(drawableResId = R.drawable.after_call__list_item__reminder, textResId = R.string.remind_me),
    Assistant(
        drawableResId = R.drawable.after_call__list_item__assistant, textResId = R.string.activity_after_call__turn_on_missed_call_assistant_action_item
    ),
    Save(drawableResId = R.drawable.after_call__list_item__save, textResId = R.string.com_dormezo_after_call_action_save),
    SocialNetworks(
        drawableResId = R.drawable.after_call__list_item__social_networks, textResId = R.string.activity_after_call__social_networks_title
    ),
    More(drawableResId = R.drawable.after_call__list_item__more, textResId = R.string.fragment_contact_matcher__list_title_more),
    Block(drawableResId = R.drawable.after_call__list_item__block, textResId = R.string.com_dormezo_block),
    Unblock(drawableResId = R.drawable.after_call__list_item__unblock, textResId = R.string.unblock),
    /**
     * The gift handler uses this entry as the key for its loading state; if no state entry exists,
     * the loading toggle does nothing.
     */
    FreeGift(drawableResId = R.drawable.after_call_gift_item, textResId = R.string.activity_main__sliding_menu__section_share_item_free_gift_title),
}
