/*
 * Binds the debug settings screen's promo preferences to actions. These schedule specific promo
 * notifications after a typed delay, send a promotion type through the fragment's handler, open a
 * campaign picker, or run or cancel the promo worker. Each send passes along the trigger value
 * current at that moment. Two CampaignConfig extensions give a campaign's display title and a
 * summary of its push settings.
 */
package unnamed

import android.graphics.drawable.ColorDrawable
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.dormezo.activities.settings.DebugSettingsFragment
import com.dormezo.billing.promotional_header.CampaignConfig
import com.dormezo.billing.promotional_header.PromotionalHeaderManager
import com.dormezo.job_task.PromoNotificationWorker
import com.dormezo.promotion_notifications.PromoNotificationsManager
import com.dormezo.promotion_notifications.contacts_backup.ContactsBackupPromoNotification
import com.dormezo.promotion_notifications.invitation_premium_trial_ended.InvitationPremiumTrialEndedPromoNotification
import com.dormezo.syncmeapp.R

fun bindPreferences(fragment: DebugSettingsFragment) {

        // Each preference is looked up by its string-resource key; change listeners receive the
        // typed value, while click listeners receive none.
        fragment.findPreferenceById(R.string.pref_debug__show_invitation_premium_trial_ended_promo_notification)
            .setOnPreferenceChangeListener { _, newValue ->
                val triggerTimeSeconds = newValue as String
                // The preference value is a delay in seconds, as text, turned into an absolute
                // time in ms: "30" gives now plus 30,000 ms. Text that is not a number makes
                // toLong throw.
                val triggerTimeMs = System.currentTimeMillis() + triggerTimeSeconds.toLong() * 1000

                PromoNotificationsManager.INSTANCE.addInBackground(
                    InvitationPremiumTrialEndedPromoNotification(
                        triggerTimeMs,
                        1L
                    )
                )
                // Returning true lets the preference keep the new value.
                true
            }

        fragment.findPreferenceById(R.string.pref_debug__show_contacts_backup_promo_notification)
            .setOnPreferenceChangeListener { _, newValue ->
                val triggerTimeSeconds = (newValue as String).toLong()
                // Unlike the case above, the delay is passed on still in seconds.
                ContactsBackupPromoNotification.scheduleForDebugOnly(triggerTimeSeconds)
                true
            }

        fragment.findPreferenceById(R.string.pref_debug__show_promo_notification_default_dialer_v1)
            .setOnPreferenceClickListener {
                // Returning true marks the click as handled.
                sendNotification(fragment, PromotionType.NOTIFICATION_DEFAULT_DIALER_FULL_CONTROL)
                true
            }

        fragment.findPreferenceById(R.string.pref_debug__show_promo_notification_default_dialer_v2)
            .setOnPreferenceClickListener {
                sendNotification(
                    fragment,
                    PromotionType.NOTIFICATION_DEFAULT_DIALER_SPAM_PROTECTION
                )
                true
            }

        fragment.findPreferenceById(R.string.pref_debug__show_promo_notification_default_dialer_v3)
            .setOnPreferenceClickListener {
                sendNotification(
                    fragment,
                    PromotionType.NOTIFICATION_DEFAULT_DIALER_SPAM_PROTECTION_DISABLED
                )
                true
            }

        fragment.findPreferenceById(R.string.pref_debug__show_promo_notification_telegram)
            .setOnPreferenceClickListener {
                sendNotification(fragment, PromotionType.NOTIFICATION_TELEGRAM_SYNC)
                true
            }

        fragment.findPreferenceById(R.string.pref_debug__show_promo_notification_voip)
            .setOnPreferenceClickListener {
                sendNotification(fragment, PromotionType.NOTIFICATION_VOIP_NOTIFICATION_ACCESS)
                true
            }

        fragment.findPreferenceById(R.string.pref_debug__show_promo_notification_premium_upsell)
            .setOnPreferenceClickListener {
                sendNotification(fragment, PromotionType.NOTIFICATION_PREMIUM_UPSELL)
                true
            }

        fragment.findPreferenceById(R.string.pref_debug__show_promo_notification_premium_churned)
            .setOnPreferenceClickListener {
                sendNotification(fragment, PromotionType.NOTIFICATION_PREMIUM_CHURNED)
                true
            }

        fragment.findPreferenceById(R.string.pref_debug__show_promo_notification_premium_incomplete)
            .setOnPreferenceClickListener {
                sendNotification(fragment, PromotionType.NOTIFICATION_PREMIUM_INCOMPLETE_PURCHASE)
                true
            }

        fragment.findPreferenceById(R.string.pref_debug__show_promo_notification_premium_special_offer)
            .setOnPreferenceClickListener {
                sendNotification(fragment, PromotionType.NOTIFICATION_PREMIUM_SPECIAL_OFFER)
                true
            }

        // Lets the user pick one of the Remote Config campaigns to send a special-offer push for.
        fragment.findPreferenceById(R.string.pref_debug__show_promo_notification_campaign_from_remote_config)
            .setOnPreferenceClickListener {
                // Opens the campaign picker.
                showCampaignPicker(fragment)
                true
            }

        // Turning the toggle on runs the promo check right away; turning it off cancels the
        // simplified-mode loop.
        fragment.findPreferenceById(R.string.pref_debug__promo_frequency_simplified_mode)
            .setOnPreferenceChangeListener { _, newValue ->
                val enabled = (newValue as? Boolean) ?: false
                // The worker calls get the application context rather than the fragment's context.
                val ctx = fragment.requireContext().applicationContext

                // A value that is not a Boolean counts as off and cancels the loop.
                if (enabled) {
                    PromoNotificationWorker.runNowForDebug(ctx)
                    Toast.makeText(
                        fragment.requireContext(),
                        "Simplified mode: promo check will re-run every 30s " +
                            "while the toggle is on",
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    // Only the loop is cancelled here; nothing is run.
                    PromoNotificationWorker.cancelSimplifiedModeLoop(ctx)
                }
                true
            }

        // Runs the promo check right away.
        fragment.findPreferenceById(R.string.pref_debug__run_promo_notification_worker_now)
            .setOnPreferenceClickListener {
                // Enqueues the same immediate run as turning simplified mode on, without touching
                // the loop.
                PromoNotificationWorker.runNowForDebug(fragment.requireContext().applicationContext)
                Toast.makeText(
                    fragment.requireContext(),
                    "Promo check enqueued — watch logcat (PROMO / NOTIFICATION)",
                    Toast.LENGTH_LONG
                ).show()
                true
            }

    }

private fun sendNotification(fragment: DebugSettingsFragment, promoType: PromotionType) {
    // The trigger flow's value is read at click time, so each notification uses the trigger state
    // current when it is sent.
    fragment.promoNotificationHandler.proceed(
        promoType,
        fragment.promoTriggerObserver.triggerFlow.value,
    )
}

/**
 * Shows the list of Remote Config campaigns and sends the
 * `NOTIFICATION_PREMIUM_SPECIAL_OFFER` push for the chosen one.
 */
private fun showCampaignPicker(fragment: DebugSettingsFragment) {
    // Read each time the preference is clicked.
    val campaigns = PromotionalHeaderManager.getAllRemoteConfigCampaigns()
    // With no campaigns, a dialog explains how to get some and nothing is sent.
    if (campaigns.isEmpty()) {
        AlertDialog.Builder(fragment.requireContext())
            .setTitle("Remote Config campaigns")
            .setMessage("No campaigns found in premium_promotional_campaigns. Fetch Remote Config (or set the value) and try again.")
            .setPositiveButton(android.R.string.ok, null)
            .show()
        return
    }
    val context = fragment.requireContext()
    // which indexes the same campaigns list the adapter shows, so the chosen row maps to its
    // campaign.
    val listView = AlertDialog.Builder(context)
        .setTitle("Show special-offer push for campaign")
        .setAdapter(
            CampaignArrayAdapter(context, campaigns)
        ) { _, which ->
            fragment.promoNotificationHandler.proceed(
                PromotionType.NOTIFICATION_PREMIUM_SPECIAL_OFFER,
                fragment.promoTriggerObserver.triggerFlow.value,
                campaigns[which],
            )
        }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
        .listView
    // The list view can be null, hence the safe call. Each row gets a 1px grey divider, and the
    // list draws into its padding.
    listView?.apply {
        divider = ColorDrawable(ContextCompat.getColor(context, R.color.grey_70_22))
        dividerHeight = 1
        clipToPadding = false
    }
}

/** The notification title when it is set and not blank, otherwise the campaign title. */
internal val CampaignConfig.promoTitle: String
    get() = notification?.title?.resolve()?.takeIf { !it.isBlank() }
        ?: titleText.resolve().takeIf { !it.isBlank() }
        ?: "(no title)"

/** Short description of the campaign's push notification settings. */
internal val CampaignConfig.promoSummary: String
    get() = when {
        // A campaign without a notification block is reported as such rather than as disabled.
        notification == null -> "no notification block"
        // The smart cast makes notification non-null here; for example, enabled with everyNDays 7
        // gives "push enabled, every 7d".
        notification.enabled -> "push enabled, every ${notification.everyNDays}d"
        else -> "push disabled"
    }
