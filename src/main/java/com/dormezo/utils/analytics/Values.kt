/*
 * Holds a flat set of string constants in one object, with no behaviour, no state and no required
 * call order. In most entries the value is the constant's name in lowercase snake_case, but
 * several values differ from their names or break that pattern, so callers should use the constant
 * rather than retype the text. Every member is a const val, so the compiler copies each string
 * into every place that uses it, and a changed value only reaches code that is recompiled against
 * it.
 */
package com.dormezo.utils.analytics

/**
 * Since the object has only const members, no instance is needed: Kotlin code reads Values.x
 * directly and Java code sees static final fields on this class.
 */
object Values {
    const val sms = "sms"
    const val message = "message"
    const val call = "call"
    const val ok = "ok"
    const val success = "success"
    const val failed = "failed"
    const val cancel = "cancel"
    const val close = "close"
    const val save = "save"
    const val existing = "existing"
    /**
     * Only the constant's name has the trailing underscore; the stored value is new without it.
     */
    const val new_ = "new"
    const val confirm = "confirm"
    const val allowed = "allowed"
    const val denied = "denied"

    const val resend_sms = "resend_sms"

    const val white_list = "white_list"
    const val outgoing = "outgoing"
    const val incoming = "incoming"
    const val assistant = "assistant"
    const val menu = "menu"
    const val call_log = "call_log"
    /**
     * This value has spaces, a capital letter and a hyphen, so anything that matches or splits on
     * lowercase snake_case treats it differently from most entries.
     */
    const val ater_call_menu = "After-call menu"

    const val unlock_now = "unlock_now"

    const val upgrade = "upgrade"
    const val upgrade_plan = "upgrade_plan"
    const val upgrade_to_pro = "upgrade_to_pro"

    const val make_call = "make_call"
    const val remind_me = "remind_me"
    const val send_sms = "send_sms"
    const val search_contacts = "search_contacts"

    const val launch_rejected = "launch_rejected"

    const val delete_account = "delete_account"
    const val backup = "backup"
    const val restore = "restore"


    const val allow = "allow"
    const val deny = "deny"

    const val dialog = "dialog"

    const val back = "back"
    const val phone_number = "phone_number"
    const val number = "number"
    const val click = "click"
    const val banner = "banner"
    const val reminder_exact = "reminder_exact"
    const val reminder_lock_screen = "reminder_lock_screen"
    const val dormezo_search = "dormezo_search"
    const val get_full_caller_id = "get_full_caller_id"
    const val full_report = "full_report"
    const val missed_call = "missed_call"
    const val assistant_settings = "assistant_settings"
    const val activate_actions = "activate_actions"
    const val sms_verification_promo = "sms_verification_promo"
    const val theme_settings = "theme_settings"
    const val dialer = "dialer"
    const val keypad = "keypad"
    const val call_themes = "call_themes"
    const val themes = "themes"
    const val get_gift = "get_gift"
    const val free_gift = "free_gift"
    /**
     * This holds the same string as free_gift just above, so at runtime the two constants are the
     * same value and nothing can tell which one was used; editing one leaves the other unchanged.
     */
    const val freeGift = "free_gift"
    const val no_trial = "no_trial"
    const val in_trial = "in_trial"
    const val call_history_dialog = "call_history_dialog"
    const val call_history_go_pro_banner = "call_history_go_pro_banner"
    const val call_history_enable_sms_fraud_banner = "call_history_enable_sms_fraud_banner"
    const val call_history_remove_ads_banner = "call_history_remove_ads_banner"
    const val call_history_banner = "call_history_banner"
    const val number_series = "number_series"
    const val dialer_promo = "dialer_promo"
    /**
     * The value leaves out the item_ prefix that the name has, while item_not_owned just below
     * keeps its prefix in the value.
     */
    const val item_already_owned = "already_owned"
    const val item_not_owned = "item_not_owned"
    /**
     * The four package_ constants store only the period word, such as monthly, without the
     * package_ prefix.
     */
    const val package_monthly = "monthly"
    const val package_one_time = "one_time"
    const val package_weekly = "weekly"
    const val package_annual = "annual"
    const val dismissed = "dismissed"
    /**
     * From here through network_error, each value is exactly its constant's name.
     */
    const val developer_error = "developer_error"
    const val service_unavailable = "service_unavailable"
    const val offer_unresolved = "offer_unresolved"
    const val service_disconnected = "service_disconnected"
    const val billing_unavailable = "billing_unavailable"
    const val feature_not_supported = "feature_not_supported"
    const val item_unavailable = "item_unavailable"
    const val user_canceled = "user_canceled"
    const val other_billing_error = "other_billing_error"
    const val billing_client_null = "billing_client_null"
    const val product_details_not_loaded = "product_details_not_loaded"
    const val product_not_in_details = "product_not_in_details"
    const val network_error = "network_error"
    /**
     * The value is the bare word error, not api_error, so it equals any other use of that literal
     * string.
     */
    const val api_error = "error"
    const val after_sms_promo_dialog = "after_sms_promo_dialog"
    /**
     * Both the name and the value use ater, while after_call and after_call_action further down
     * use after, so a search for one prefix does not find the other.
     */
    const val ater_call_premium_promo_dialog = "ater_call_premium_promo_dialog"
    const val enabled = "enabled"
    const val disabled = "disabled"
    const val on = "on"
    const val off = "off"
    const val contacts = "contacts"
    const val bottom_theme = "bottom_theme"
    const val dial_number = "dial_number"
    const val post_call = "post_call"
    const val invite_friends = "invite_friends"
    const val call_recorder = "call_recorder"
    const val call_screening = "call_screening"

    const val call_blocker_search = "call_blocker_search"
    const val search = "search"
    const val audio_call = "audio_call"
    const val video_call = "video_call"
    const val voice_call = "voice_call"
    const val call_history_search = "call_history_search"
    const val call_favorite = "call_favorite"
    const val favorites_search = "favorites_search"
    const val contact_book_search = "contact_book_search"
    const val top_spammers = "top_spammers"
    const val calling_icon = "calling_icon"

    const val acknowledge = "acknowledge"
    const val correct = "correct"
    const val incorrect = "incorrect"

    const val quick_replies = "quick_replies"

    const val closed_after_purchase = "closed_after_purchase"
    const val closed_by_user = "closed_by_user"

    const val copy = "copy"
    const val details = "details"
    const val dialer_customization = "dialer_customization"
    const val purchases = "purchases"

    const val reply = "reply"
    const val read = "read"

    const val set_reminder = "set_reminder"
    const val not_set = "not_set"

    const val view_contact_info = "view_contact_info"
    const val add_contact = "add_contact"

    const val type_a_message = "type_a_message"
    const val post_notifications = "post_notifications"
    const val social_networks = "social_networks"
    /**
     * Like ater_call_menu, this value and the next one contain spaces and capital letters, unlike
     * the lowercase snake_case of most entries.
     */
    const val source_app_setting = "Social Apps_ID_setting"
    const val source_social_app_dialog = "Turn_On_Social Apps_ID_dialog"
    const val block_contact = "block_contact"
    const val unblock = "unblock"
    const val delete_confirmed = "delete_confirmed"
    const val recent_sms = "recent_sms"
    const val recent_calls = "recent_calls"
    const val check_mark = "check_mark"
    const val merge = "merge"
    const val save_contact = "save_contact"

    const val image = "image"
    const val contact_info = "contact_info"
    const val contact = "contact"
    const val during_call_top = "during_call_top"

    const val known = "known"
    const val unknown = "unknown"
    const val after_call = "after_call"
    const val after_call_action = "after_call_action"
    const val block_list = "block_list"
    const val notification_listener = "notification_listener"
    const val missed_call_assistant = "missed_call_assistant"
    const val whatsapp = "whatsapp"
    const val draw_on_top = "draw_on_top"

    const val onboarding = "onboarding"

    const val video = "video"

    const val reveal_caller_name = "reveal_caller_name"


    const val duplicate_launch = "duplicate_launch"

    const val whats_new = "whats_new"
    /**
     * native is a reserved word in Java, so Java code cannot refer to this constant by its name,
     * although Kotlin code can.
     */
    const val native = "native"
    const val start = "start"
    const val about = "about"
    const val support = "support"
    const val more_options = "more_options"
    const val block = "block"
    const val filter_click = "filter_click"


    const val during = "during"
    const val apply_theme = "apply_theme"
    const val theme_apply_dialog = "theme_apply_dialog"

    // Provider values
    const val provider_google_play = "google_play"
    const val provider_apple_store = "apple_store"
    const val provider_stripe = "stripe"
    const val provider_activation = "activation"

    const val edit_contact = "edit_contact"

    const val my_profile = "my_profile"

    const val settings = "settings"
    /**
     * ad_click and ad_clicked are different strings, so a value recorded with one does not match a
     * comparison against the other.
     */
    const val ad_click = "ad_click"
    const val ad_closed = "ad_closed"
    const val ad_clicked = "ad_clicked"

    /**
     * Each constant in this click_ group keeps the click_ prefix in its value, unlike the plain
     * click value above.
     */
    const val click_other = "click_other"
    const val click_tos = "click_tos"
    const val click_pp = "click_pp"
    const val click_x = "click_x"
    const val click_no_thanks = "click_no_thanks"
    const val click_confirm_number = "click_confirm_number"
    const val click_unlimited = "click_unlimited"
    const val click_agree = "click_agree"
    const val click_whatsapp = "click_whatsapp"
    const val click_telegram = "click_telegram"
    const val click_viber = "click_viber"
    const val click_signal = "click_signal"
    const val click_continue = "click_continue"
    const val click_close = "click_close"
    const val click_pro = "click_pro"
    /**
     * The value is continue while the name is continue_string; click_continue above, by contrast,
     * has a value equal to its name.
     */
    const val continue_string = "continue"
    const val later = "later"

    const val download_cal_ai = "download_cal_ai"

    /**
     * Order has no effect on the values, so new constants can go anywhere in the object; only a
     * clash with an existing name is rejected by the compiler.
     */
    const val purchases_updated = "purchases_updated"
}
