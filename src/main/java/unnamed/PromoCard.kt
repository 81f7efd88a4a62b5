/*
 * Defines a fixed set of promotional cards, each a singleton object pairing title, description and
 * image resource ids with an action that takes a Context and starts an activity. The actions come
 * in three kinds: opening MainActivity with an intent prepared for Telegram login, opening it with
 * an intent prepared for the dialer promo, or opening notification-access settings for
 * SystemNotificationsService. Every action wraps its work in a try that swallows any Exception, so
 * a failed launch does nothing and the caller is unaffected.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.dormezo.activities.main_activity.MainActivity
import com.dormezo.caller_id.notifications.SystemNotificationsService
import com.dormezo.syncmeapp.R

/**
 * The resource fields only identify texts and images for display, mainAction is the only
 * function-typed member, and mainActionTextRes falls back to R.string.enable_now for every card
 * except TelegramSyncPromo.
 */
sealed class PromoCard(
    @StringRes
    val titleRes: Int,
    @StringRes
    val descriptionRes: Int,
    @DrawableRes
    val imageRes: Int,
    val mainAction: (context: Context) -> Unit,
    @StringRes
    val mainActionTextRes: Int = R.string.enable_now,
) {
    /**
     * Unlike the dialer cards, it adds no launch flags to its MainActivity intent, and it
     * overrides the button text with R.string.start_sync.
     */
    object TelegramSyncPromo : PromoCard(
        titleRes = R.string.promo_dialog_telegram_sync_title,
        descriptionRes = R.string.promo_dialog_telegram_sync_description,
        imageRes = R.drawable.promo_dialog_telegram_sync,
        mainActionTextRes = R.string.start_sync,
        mainAction = { context ->
            try {
                val startIntent = Intent(context, MainActivity::class.java)
                // startActivity receives the intent returned here, not startIntent.
                val intentToStart = MainActivity.prepareLoginToTelegramIntent(startIntent)
                context.startActivity(intentToStart)
            } catch (_: Exception) {
            }
        },
    )

    object SpamProtectionPromo : PromoCard(
        titleRes = R.string.promo_dialog_spam_protection_title,
        descriptionRes = R.string.promo_dialog_spam_protection_description,
        imageRes = R.drawable.promo_dialog_full_spam_protection,
        mainAction = { context ->
            try {
                // NEW_TASK allows starting from a Context that is not an Activity; CLEAR_TOP
                // brings an existing MainActivity in the task to the top and finishes the
                // activities above it instead of stacking another copy.
                val startIntent = Intent(context, MainActivity::class.java).addFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP)
                // No PromoSource is passed here, the same call FullCallerIdPromo and
                // ContactPhotoPromo make.
                val intentToStart = MainActivity.prepareDialerPromoIntent(startIntent)
                context.startActivity(intentToStart)
            } catch (_: Exception) {
            }
        },
    )

    /**
     * Its action is identical to SpamProtectionPromo's; only the texts and image differ.
     */
    object FullCallerIdPromo : PromoCard(
        titleRes = R.string.promo_dialog_full_caller_id_experience_title,
        descriptionRes = R.string.promo_dialog_full_caller_id_experience_description,
        imageRes = R.drawable.promo_dialog_full_caller_id_experience,
        mainAction = { context ->
            try {
                val startIntent = Intent(context, MainActivity::class.java).addFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP)
                val intentToStart = MainActivity.prepareDialerPromoIntent(startIntent)
                context.startActivity(intentToStart)
            } catch (_: Exception) {
            }
        },
    )

    /**
     * This card and the three after it share title, description and action and differ only in
     * image, so all four open the same notification-access screen.
     */
    object TelegramIncomingPromo : PromoCard(
        titleRes = R.string.fragment_history__notification_dialog_title,
        descriptionRes = R.string.promo_notification_access_dialog_description,
        imageRes = R.drawable.promo_dialog_notification_access_telegram_incoming,
        mainAction = { context ->
            try {
                // The settings intent is built for the component named by
                // SystemNotificationsService's class name, so access is asked for that service.
                val startIntent = PermissionManager.createNotificationAccessSettingsIntent(
                    context,
                    SystemNotificationsService::class.java.name,
                )

                // Started as PermissionManager returns it, with no flags added here; an
                // ActivityNotFoundException or any other Exception from this call is swallowed
                // below.
                context.startActivity(startIntent)
            } catch (_: Exception) {
            }
        },
    )

    object WhatsAppIncomingPromo : PromoCard(
        titleRes = R.string.fragment_history__notification_dialog_title,
        descriptionRes = R.string.promo_notification_access_dialog_description,
        imageRes = R.drawable.promo_dialog_notification_access_whatsapp_incoming,
        mainAction = { context ->
            try {
                val startIntent = PermissionManager.createNotificationAccessSettingsIntent(
                    context,
                    SystemNotificationsService::class.java.name,
                )

                context.startActivity(startIntent)
            } catch (_: Exception) {
            }
        },
    )

    object TelegramAfterCallPromo : PromoCard(
        titleRes = R.string.fragment_history__notification_dialog_title,
        descriptionRes = R.string.promo_notification_access_dialog_description,
        imageRes = R.drawable.promo_dialog_notification_access_telegram_after_call,
        mainAction = { context ->
            try {
                val startIntent = PermissionManager.createNotificationAccessSettingsIntent(
                    context,
                    SystemNotificationsService::class.java.name,
                )

                context.startActivity(startIntent)
            } catch (_: Exception) {
            }
        },
    )

    object WhatsAppAfterCallPromo : PromoCard(
        titleRes = R.string.fragment_history__notification_dialog_title,
        descriptionRes = R.string.promo_notification_access_dialog_description,
        imageRes = R.drawable.promo_dialog_notification_access_whatsapp_after_call,
        mainAction = { context ->
            try {
                val startIntent = PermissionManager.createNotificationAccessSettingsIntent(
                    context,
                    SystemNotificationsService::class.java.name,
                )

                context.startActivity(startIntent)
            } catch (_: Exception) {
            }
        },
    )

    object CallThemesPromo : PromoCard(
        titleRes = R.string.promo_dialog_call_screen_theme_title,
        descriptionRes = R.string.promo_dialog_call_screen_theme_description,
        imageRes = R.drawable.promo_dialog_call_screen_theme,
        mainAction = { context ->
            try {
                val startIntent = Intent(context, MainActivity::class.java).addFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP)
                // The only call that passes a PromoSource; the other dialer cards call
                // prepareDialerPromoIntent without one.
                val intentToStart = MainActivity.prepareDialerPromoIntent(startIntent, PromoSource.CALL_THEMES_CUSTOMIZATION)
                context.startActivity(intentToStart)
            } catch (_: Exception) {
            }
        },
    )

    /**
     * Shares its action with SpamProtectionPromo and FullCallerIdPromo; only its texts and image
     * set it apart.
     */
    object ContactPhotoPromo : PromoCard(
        titleRes = R.string.promo_dialog_contact_photo_title,
        descriptionRes = R.string.promo_dialog_contact_photo_description,
        imageRes = R.drawable.promo_dialog_contact_photo,
        mainAction = { context ->
            try {
                val startIntent = Intent(context, MainActivity::class.java).addFlags(FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP)
                val intentToStart = MainActivity.prepareDialerPromoIntent(startIntent)
                context.startActivity(intentToStart)
            } catch (_: Exception) {
            }
        },
    )
}
