/*
 * Extension helpers for PrePurchaseScreen that read it back from a Bundle, turn it into an
 * analytics label, and choose the base plans or product id that a screen offers. The Bundle reader
 * accepts either a stored enum-name string or a serialized enum. The other three functions are
 * plain when-mappings with a fallback value.
 */
@file:JvmName("PrePurchaseScreenKt")

package com.dormezo.general.enums

import android.os.Build
import android.os.Bundle
import com.dormezo.billing.data.product.BillingProduct
import java.util.Locale

/**
 * The value is first read as a string holding the enum name. A missing key or an unknown name
 * gives null there, so the serializable form is tried next. Any thrown error is caught and also
 * ends in null.
 */
fun Bundle.getPrePurchaseScreen(key: String): PrePurchaseScreen? = getString(key)?.let { runCatching { PrePurchaseScreen.valueOf(it) }.getOrNull() }
    ?: if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
        runCatching { getSerializable(key, PrePurchaseScreen::class.java) }
    } else {
        runCatching { getSerializable(key) as? PrePurchaseScreen }
    }.getOrNull()

/**
 * Unlisted constants fall back to their lower-cased name using Locale.ROOT, so a constant FOO_BAR
 * would report as "foo_bar" on any device locale.
 */
fun PrePurchaseScreen.toAnalyticsEvent(): String = when (this) {
    PrePurchaseScreen.PURCHASE_ACTIVITY -> "purchases"
    PrePurchaseScreen.MAIN_ACTIVITY_NAVIGATION_DRAWER -> "menu"
    PrePurchaseScreen.HISTORY_FRAGMENT -> "call_history_go_pro_banner"
    PrePurchaseScreen.HISTORY_FRAGMENT_REMOVE_ADS -> "call_history_remove_ads_banner"
    PrePurchaseScreen.HISTORY_FRAGMENT_ENABLE_SMS_FRAUD -> "call_history_enable_sms_fraud_banner"
    PrePurchaseScreen.BLOCK_FRAGMENT_VIA_SEARCH_BAR -> "call_blocker_search"
    PrePurchaseScreen.HISTORY_FRAGMENT_VIA_SEARCH_BAR -> "call_history_search"
    PrePurchaseScreen.CONTACTS_LIST_FRAGMENT_VIA_SEARCH_BAR -> "contact_book_search"
    PrePurchaseScreen.FAVORITES_FRAGMENT_VIA_SEARCH_BAR -> "favorites_search"
    PrePurchaseScreen.AFTER_CALL_PREMIUM_PROMO_DIALOG -> "ater_call_premium_promo_dialog"
    PrePurchaseScreen.CALLER_ID_THEME_CHOOSER -> "themes"
    PrePurchaseScreen.REGISTRATION_ACTIVITY -> "onboarding"
    PrePurchaseScreen.AFTER_SMS_ACTIVITY -> "sms"
    PrePurchaseScreen.AFTER_SMS_VERIFICATION_PROMO -> "sms_verification_promo"
    PrePurchaseScreen.AFTER_SMS_PROMO_DIALOG -> "after_sms_promo_dialog"
    PrePurchaseScreen.THEME_APPLY_DIALOG -> "theme_apply_dialog"
    PrePurchaseScreen.THEME_SETTINGS -> "theme_settings"
    PrePurchaseScreen.PREMIUM_PROMO_PUSH_NON_PREMIUM -> "premium_promo_push_v1"
    PrePurchaseScreen.PREMIUM_PROMO_PUSH_CHURNED -> "premium_promo_push_v2"
    PrePurchaseScreen.PREMIUM_PROMO_PUSH_INCOMPLETE -> "premium_promo_push_v3"
    PrePurchaseScreen.PREMIUM_PROMO_PUSH_SPECIAL_OFFER -> "premium_promo_push_v4"
    else -> name.lowercase(Locale.ROOT)
}

/**
 * Only the churned and incomplete promo pushes return the DISCOUNT_40 plans. Null tells callers
 * not to narrow the offers.
 */
fun PrePurchaseScreen.getTargetBasePlans(): TargetBasePlans? = when (this) {
    PrePurchaseScreen.PREMIUM_PROMO_PUSH_CHURNED,
    PrePurchaseScreen.PREMIUM_PROMO_PUSH_INCOMPLETE -> TargetBasePlans.DISCOUNT_40

    else -> null
}

/**
 * The remove-ads banner and the after-call promo dialog both offer the NO_ADS product, and every
 * other screen returns null.
 */
fun PrePurchaseScreen.getOfferedPremiumProductId(): String? = when (this) {
    PrePurchaseScreen.HISTORY_FRAGMENT_REMOVE_ADS -> BillingProduct.NO_ADS.productId
    PrePurchaseScreen.AFTER_CALL_PREMIUM_PROMO_DIALOG -> BillingProduct.NO_ADS.productId
    else -> null
}
