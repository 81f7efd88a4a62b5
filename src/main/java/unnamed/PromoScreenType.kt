/*
 * Promo screen kinds with optional analytics titles; the Telegram and WhatsApp variants share the
 * same titles.
 */
package unnamed

internal enum class PromoScreenType(
    val titleForAnalytic: String? = null,
) {
    TELEGRAM_INCOMING("incoming_call_image"),
    TELEGRAM_AFTER_CALL("after_call_image"),

    WHATSAPP_INCOMING("incoming_call_image"),
    WHATSAPP_AFTER_CALL("after_call_image"),

    /**
     * Has no analytics title, so titleForAnalytic stays null.
     */
    TELEGRAM_SYNC,
    FULL_CALLER_ID_COVERAGE("full_caller_id"),
    FULL_SPAM_PROTECTION("full_spam_protection"),
    CALL_THEMES_CUSTOMIZATION("call_themes"),
    CONTACT_PHOTOS("contact_photos");
}
