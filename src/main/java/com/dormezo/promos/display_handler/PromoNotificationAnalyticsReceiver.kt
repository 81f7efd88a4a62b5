/*
 * Handles the broadcast sent when a promo or context notification is clicked or dismissed. It
 * reads the template, CTA and variant extras and reports one analytics event, chosen by whether a
 * premium variant is present. A click on a non-premium notification may also record a pending
 * template type in PrefsStore. Dismissal stops there; otherwise the deep-link Intent in the extras
 * is launched if it resolves.
 */
package com.dormezo.promos.display_handler

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dormezo.utils.analytics.EventToProvider
import unnamed.EntryPointAccess
import unnamed.PrefsStore
import unnamed.PremiumSubscriptionTracker
import unnamed.PromoPushType

/**
 * Tracks analytics for context notifications — both click and dismiss.
 */
class PromoNotificationAnalyticsReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) return

        val entryPoint = EntryPointAccess.appComponent(context)
        val analytics = entryPoint.analytics()

        // Missing text extras become empty strings so the analytics maps never hold nulls.
        val templateNameId = intent.getStringExtra("extra_template_name").orEmpty()
        val indexValue = intent.getStringExtra("extra_template_id").orEmpty()
        val ctaText = intent.getStringExtra("extra_cta_text").orEmpty()
        val deepLinkUri = intent.getStringExtra("extra_target_intent_uri")
        val actionType = intent.getStringExtra("extra_action_type")
        val premiumVariantKey = intent.getStringExtra("extra_premium_variant")
        // Null when the extra is absent or PromoPushType.from yields null, which selects the
        // non-premium branches below.
        val premiumVariant = premiumVariantKey?.let { PromoPushType.from(it) }

        // A null or unknown action tracks nothing but still falls through to the deep-link launch.
        when (actionType) {
            "action_cta_clicked" -> {
                if (premiumVariant != null) {
                    analytics.track(
                        EventToProvider.premium_promo_push_to_premium,
                        mapOf("premium_variant" to premiumVariant.analyticsValue),
                    )
                    PremiumSubscriptionTracker.reportPromoVariant(premiumVariant)
                } else {
                    analytics.track(
                        EventToProvider.context_notification_clicked,
                        mapOf(
                            "notification_type" to templateNameId,
                            "cta" to ctaText,
                            "index" to indexValue,
                        )
                    )
                    // Only these five names record a pending type; for example "default_dialer_v2"
                    // is stored in the default-dialer slot, and any other name changes nothing.
                    when (templateNameId) {
                        "voip_permission" ->
                            PrefsStore.contextNotificationVoipPendingType = templateNameId
                        "telegram_sync" ->
                            PrefsStore.contextNotificationTelegramPendingType = templateNameId
                        "default_dialer_v1", "default_dialer_v2", "default_dialer_v3" ->
                            PrefsStore.contextNotificationDefaultDialerPendingType = templateNameId
                    }
                }
            }
            "action_dismissed" -> {
                if (premiumVariant == null) {
                    analytics.track(
                        EventToProvider.context_notification_dismissed,
                        mapOf(
                            "template_id" to templateNameId,
                            "index" to indexValue,
                        )
                    )
                }
                return
            }
        }

        // The target is a serialized Intent; an unparsable one, or one that resolves
        // to a non-exported activity of another app, is ignored
        deepLinkUri?.let { uriString ->
            runCatching { Intent.parseUri(uriString, 0) }
                .onSuccess { launchIntent ->
                    launchIntent.selector = null
                    // With the selector cleared, the resolved target is the Intent itself, as
                    // isLaunchable checks it; masking the grant flags turns NEW_TASK plus READ_URI
                    // into just NEW_TASK, so no URI permission passes on.
                    launchIntent.flags = launchIntent.flags and URI_GRANT_FLAGS.inv()
                    if (!isLaunchable(context, launchIntent)) return
                    // A receiver's Context is not an Activity, so a new task is required.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(launchIntent)
                }
        }
    }

    /**
     * True only when the Intent resolves to an activity that is in this app's package or is
     * exported.
     */
    private fun isLaunchable(context: Context, launchIntent: Intent): Boolean {
        val info = launchIntent.resolveActivityInfo(context.packageManager, 0) ?: return false
        return info.packageName == context.packageName || info.exported
    }

    private companion object {
        /**
         * Union of the four URI-grant flags, whose inverse clears them all in one mask.
         */
        const val URI_GRANT_FLAGS = Intent.FLAG_GRANT_READ_URI_PERMISSION or
            Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
            Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
            Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
    }
}
