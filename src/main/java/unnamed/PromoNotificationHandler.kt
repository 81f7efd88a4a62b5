package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.dormezo.activities.main_activity.MainActivity
import com.dormezo.billing.promotional_header.CampaignConfig
import com.dormezo.caller_id.notifications.SystemNotificationsService
import com.dormezo.general.enums.NotificationType
import com.dormezo.job_task.PromoNotificationWorker
import com.dormezo.promos.display_handler.PromoNotificationAnalyticsReceiver
import com.dormezo.syncmeapp.R
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Shows the promo notifications: of the ready NOTIFICATION_ promos it posts the one that sorts first,
 * records it as shown and schedules the next check in an hour. Taps and dismissals go through
 * [PromoNotificationAnalyticsReceiver], which tracks them and opens the target.
 */
@Singleton
class PromoNotificationHandler @Inject constructor(
    private val context: Context,
) : PromoHandler2() {

    override val name: String = "PromoNotificationHandler"

    init {
        // No screen to wait for: promos are handled as soon as they arrive.
        started = true
    }

    override fun accepts(type: PromotionType): Boolean = templateOf(type) != null || variantOf(type) != null

    override fun onPromosReady(promos: List<PromoItem>) {
        val promo = promos
            .filter { it.isReadyToShow(triggerContext, context) }
            .sortedWith(PromoPriorityComparator())
            .firstOrNull() ?: return
        if (proceed(promo.type, triggerContext)) {
            promo.markAsShown()
            PromoNotificationWorker.scheduleNextInHour(context)
        }
    }

    /**
     * Posts the notification of [type] now, without its rules (the debug settings call this too).
     * [campaignOverride] replaces the active campaign of a premium push. Returns whether it was posted.
     */
    fun proceed(type: PromotionType, triggerContext: TriggerContext, campaignOverride: CampaignConfig? = null): Boolean {
        val notificationManager = NotificationChannelSetup.notificationManagerFor(context)
        if (!notificationManager.areNotificationsEnabled()) {
            Logger.logMessage(LogTag.PROMO, { "$name: notifications are disabled, $type not shown" })
            return false
        }
        val builder = NotificationChannelSetup.createBuilderWithResId(context, R.string.channel_id__promo)
            .setSmallIcon(R.drawable.ic_stat_notification_sync_icon)
            .setAutoCancel(true)
        val notificationType: NotificationType
        val extras: Intent
        val variant = variantOf(type)
        if (variant != null) {
            val title = PromoNotificationResolver.resolveTitle(context, variant, campaignOverride)
            val body = PromoNotificationResolver.resolveBody(context, variant, campaignOverride)
            val cta = PromoNotificationResolver.resolveCtaText(context, variant, campaignOverride)
            ContextCompat.getDrawable(context, PromoNotificationResolver.resolveImageRes(context, variant))
                ?.let { builder.setLargeIcon(it.toBitmap()) }
            builder.setContentTitle(title)
                .setContentText(body)
                .setSubText(PromoNotificationResolver.resolveImageText(context, variant))
                .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            notificationType = variant.notificationType
            extras = Intent()
                .putExtra(EXTRA_PREMIUM_VARIANT, variant.analyticsValue)
                .putExtra(EXTRA_CTA_TEXT, cta)
                .putExtra(EXTRA_TARGET_INTENT_URI, PromoNotificationResolver.buildBillingIntent(context, variant).toUri(Intent.URI_INTENT_SCHEME))
            builder.addAction(0, cta, receiverIntent(notificationType.id, ACTION_CTA_CLICKED, extras))
        } else {
            val template = templateOf(type) ?: return false
            val body = context.getString(template.body)
            val cta = context.getString(template.cta)
            builder.setContentTitle(context.getString(template.title))
                .setContentText(body)
                .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            notificationType = template.notificationType
            extras = Intent()
                .putExtra(EXTRA_TEMPLATE_NAME, template.templateName)
                .putExtra(EXTRA_TEMPLATE_ID, template.ordinal.toString())
                .putExtra(EXTRA_CTA_TEXT, cta)
                .putExtra(EXTRA_TARGET_INTENT_URI, template.target(context).toUri(Intent.URI_INTENT_SCHEME))
            builder.addAction(0, cta, receiverIntent(notificationType.id, ACTION_CTA_CLICKED, extras))
        }
        builder.setContentIntent(receiverIntent(notificationType.id, ACTION_CTA_CLICKED, extras))
            .setDeleteIntent(receiverIntent(notificationType.id + DISMISS_REQUEST_OFFSET, ACTION_DISMISSED, extras))
        notificationManager.notify(notificationType.id, builder.build())
        Logger.logMessage(LogTag.PROMO, { "$name: shown $type (trigger = $triggerContext)" })
        return true
    }

    private fun receiverIntent(requestCode: Int, action: String, extras: Intent): PendingIntent {
        val intent = Intent(context, PromoNotificationAnalyticsReceiver::class.java)
            .putExtras(extras)
            .putExtra(EXTRA_ACTION_TYPE, action)
        return PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    /** The notifications of the feature promos; the template names are what analytics reports. */
    private enum class Template(
        val templateName: String,
        val notificationType: NotificationType,
        @StringRes val title: Int,
        @StringRes val body: Int,
        @StringRes val cta: Int,
        val target: (Context) -> Intent,
    ) {
        DEFAULT_DIALER_FULL_CONTROL(
            "default_dialer_v1", NotificationType.CONTEXT_PROMO_DEFAULT_DIALER_V1,
            R.string.promo_dialog_full_caller_id_experience_title, R.string.promo_dialog_full_caller_id_experience_description,
            R.string.enable_now, ::dialerPromoIntent,
        ),
        DEFAULT_DIALER_SPAM_PROTECTION(
            "default_dialer_v2", NotificationType.CONTEXT_PROMO_DEFAULT_DIALER_V2,
            R.string.promo_dialog_spam_protection_title, R.string.promo_dialog_spam_protection_description,
            R.string.enable_now, ::dialerPromoIntent,
        ),
        DEFAULT_DIALER_SPAM_PROTECTION_DISABLED(
            "default_dialer_v3", NotificationType.CONTEXT_PROMO_DEFAULT_DIALER_V3,
            R.string.notification__spam_protection_disabled_title, R.string.notification__spam_protection_disabled_text,
            R.string.enable_now, ::dialerPromoIntent,
        ),
        VOIP_NOTIFICATION_ACCESS(
            "voip_permission", NotificationType.CONTEXT_PROMO_VOIP,
            R.string.notification_listener_permission_notification_title, R.string.notification_listener_permission_notification_body,
            R.string.enable_now,
            { context -> PermissionManager.createNotificationAccessSettingsIntent(context, SystemNotificationsService::class.java.name) },
        ),
        TELEGRAM_SYNC(
            "telegram_sync", NotificationType.CONTEXT_PROMO_TELEGRAM,
            R.string.promo_dialog_telegram_sync_title, R.string.promo_dialog_telegram_sync_description,
            R.string.start_sync,
            { context -> MainActivity.prepareLoginToTelegramIntent(Intent(context, MainActivity::class.java)) },
        ),
    }

    companion object {
        private const val EXTRA_TEMPLATE_NAME = "extra_template_name"
        private const val EXTRA_TEMPLATE_ID = "extra_template_id"
        private const val EXTRA_CTA_TEXT = "extra_cta_text"
        private const val EXTRA_TARGET_INTENT_URI = "extra_target_intent_uri"
        private const val EXTRA_ACTION_TYPE = "extra_action_type"
        private const val EXTRA_PREMIUM_VARIANT = "extra_premium_variant"
        private const val ACTION_CTA_CLICKED = "action_cta_clicked"
        private const val ACTION_DISMISSED = "action_dismissed"

        /** Keeps the delete intent apart from the content intent of the same notification. */
        private const val DISMISS_REQUEST_OFFSET = 100_000

        private fun dialerPromoIntent(context: Context): Intent =
            MainActivity.prepareDialerPromoIntent(Intent(context, MainActivity::class.java))

        private fun templateOf(type: PromotionType): Template? = when (type) {
            PromotionType.NOTIFICATION_DEFAULT_DIALER_FULL_CONTROL -> Template.DEFAULT_DIALER_FULL_CONTROL
            PromotionType.NOTIFICATION_DEFAULT_DIALER_SPAM_PROTECTION -> Template.DEFAULT_DIALER_SPAM_PROTECTION
            PromotionType.NOTIFICATION_DEFAULT_DIALER_SPAM_PROTECTION_DISABLED -> Template.DEFAULT_DIALER_SPAM_PROTECTION_DISABLED
            PromotionType.NOTIFICATION_VOIP_NOTIFICATION_ACCESS -> Template.VOIP_NOTIFICATION_ACCESS
            PromotionType.NOTIFICATION_TELEGRAM_SYNC -> Template.TELEGRAM_SYNC
            else -> null
        }

        private fun variantOf(type: PromotionType): PremiumPromoVariant? = when (type) {
            PromotionType.NOTIFICATION_PREMIUM_UPSELL -> PremiumPromoVariant.NON_PREMIUM
            PromotionType.NOTIFICATION_PREMIUM_CHURNED -> PremiumPromoVariant.CHURNED
            PromotionType.NOTIFICATION_PREMIUM_INCOMPLETE_PURCHASE -> PremiumPromoVariant.INCOMPLETE_PURCHASE
            PromotionType.NOTIFICATION_PREMIUM_SPECIAL_OFFER -> PremiumPromoVariant.SPECIAL_OFFER
            else -> null
        }
    }
}
