/*
 * Styles the debug settings screen of DebugSettingsFragment and defines its categories.
 * bindCategories walks the categories list in order, finds each category's preference by its key
 * resource and gives it a title, summary, icon and the shared app_preference_layout. bindGroup
 * walks a preference tree depth first and gives the same layout to plain leaf preferences. Each
 * DebugCategory pairs those four resources with a bindPreferences function reference, which is
 * stored here but not invoked in this file. Both functions change preferences in place and read
 * resources through the fragment, so they need the fragment attached to a context.
 */
package unnamed

import android.annotation.SuppressLint

import androidx.preference.DialogPreference
import androidx.preference.PreferenceGroup
import androidx.preference.TwoStatePreference

import com.dormezo.activities.settings.DebugSettingsFragment
import com.dormezo.syncmeapp.R

/**
 * The RestrictedApi lint check is suppressed for the whole function, so calls to
 * library-restricted members inside it raise no warning.
 */
@SuppressLint("RestrictedApi")
internal fun DebugSettingsFragment.bindCategories() {
    // Categories are styled in list order; calling this again looks each preference up anew and
    // reapplies the same resources.
    categories.forEach {
        // Inside apply, this is the preference found for keyRes, and every setter below acts on
        // that one object.
        findPreferenceById(it.keyRes).apply {
            this.setTitle(it.titleRes)
            // The summary is resolved to text here through the fragment's getString, which throws
            // if the fragment has no context yet.
            this.summary = getString(it.summaryRes)
            setIcon(it.iconRes)
            // Read after setIcon so it reflects the drawable just set: with an icon the usual icon
            // gap is kept, and with a null icon the gap is dropped so the title starts at the edge
            // instead of after an empty space.
            this.isIconSpaceReserved = (icon != null)
            // Every category row gets the same custom layout that bindGroup gives plain leaf
            // preferences.
            this.layoutResource = R.layout.app_preference_layout
        }
    }
}

@SuppressLint("RestrictedApi")
internal fun DebugSettingsFragment.bindGroup(group: PreferenceGroup) {
    // The count is read once, so preferences added to the group while the loop runs are not
    // visited.
    val preferencesCount = group.preferenceCount
    for(i in 0 until preferencesCount) {
        val preference = group.getPreference(i)
        // Nested groups are recursed into but keep their own layout, and recursion goes as deep as
        // the nesting. For example, a screen holding category C with items A and B restyles A and
        // B but not C.
        if(preference is PreferenceGroup) {
            bindGroup(preference)
        }
        else if(preference !is TwoStatePreference && preference !is DialogPreference) {
            // Only leaves that are neither two-state (switch, checkbox) nor dialog preferences are
            // restyled; those two kinds keep the layout they already have.
            preference.layoutResource = R.layout.app_preference_layout
        }
    }
}

/**
 * Each entry ties a preference key to its title, summary and icon resources plus the function that
 * binds that category's preferences, and list order is the order bindCategories styles them.
 * bindPreferences references come from members or extensions of DebugSettingsFragment, from
 * top-level functions (the bare :: forms) and from other named types such as SyncDebugSettings.
 * Icons are not unique: the promo notifications and notification listener entries both use
 * ic_notification_listener.
 */
internal val categories = listOf(
        DebugCategory(
                keyRes = R.string.pref_debug__category_ads_general,
                titleRes = R.string.debug_settings_category_ads_general_title,
                summaryRes = R.string.debug_settings_category_ads_general_summary,
                iconRes = R.drawable.settings_ad_privacy,
                bindPreferences = DebugSettingsFragment::bindDebugPreferences
        ),
        DebugCategory(
                keyRes = R.string.pref_debug__category_ads_after_call,
                titleRes = R.string.debug_settings_category_ads_after_call_title,
                summaryRes = R.string.debug_settings_category_ads_after_call_summary,
                iconRes = R.drawable.ic_no_ads,
                bindPreferences = DebugSettingsFragment::bindClickListeners
        ),
        DebugCategory(
                keyRes = R.string.pref_debug__category_billing,
                titleRes = R.string.debug_settings_category_billing_title,
                summaryRes = R.string.debug_settings_category_billing_summary,
                iconRes = R.drawable.ic_newicon_diamond,
                bindPreferences = DebugSettingsFragment::setupPreferences
        ),
        DebugCategory(
                keyRes = R.string.pref_debug__category_missed_calls_reminder,
                titleRes = R.string.debug_settings_category_missed_calls_title,
                summaryRes = R.string.debug_settings_category_missed_calls_summary,
                iconRes = R.drawable.ic_call_missed,
                bindPreferences = DebugSettingsFragment::bindReminderPreferences
        ),
        DebugCategory(
                keyRes = R.string.pref_debug__category_promo_notifications,
                titleRes = R.string.debug_settings_category_promo_notifications_title,
                summaryRes = R.string.debug_settings_category_promo_notifications_summary,
                iconRes = R.drawable.ic_notification_listener,
                bindPreferences = ::bindPreferences
        ),
        DebugCategory(
                keyRes = R.string.pref_debug__category_in_app_promo_dialogs,
                titleRes = R.string.debug_settings_category_in_app_promos_title,
                summaryRes = R.string.debug_settings_category_in_app_promos_summary,
                iconRes = R.drawable.ic_new_releases,
                bindPreferences = DebugSettingsFragment::addPromoPreferenceListeners
        ),
        DebugCategory(
                keyRes = R.string.pref_debug__category_viral,
                titleRes = R.string.debug_settings_category_viral_title,
                summaryRes = R.string.debug_settings_category_viral_summary,
                iconRes = R.drawable.ic_gift_on_button,
                bindPreferences = DebugSettingsHelper::addDebugPreferences
        ),
        DebugCategory(
                keyRes = R.string.pref_debug__category_sync,
                titleRes = R.string.debug_settings_category_sync_title,
                summaryRes = R.string.debug_settings_category_sync_summary,
                iconRes = R.drawable.settings_contact_sync,
                bindPreferences = SyncDebugSettings::bindPreferences
        ),
        DebugCategory(
                keyRes = R.string.pref_debug__category_caller_id,
                titleRes = R.string.debug_settings_category_caller_id_title,
                summaryRes = R.string.debug_settings_category_caller_id_summary,
                iconRes = R.drawable.settings_callerid,
                bindPreferences = DebugSettingsFragment::bindCallerIdDebugPreferences
        ),
        DebugCategory(
                keyRes = R.string.pref_debug__category_blocked_call_notification,
                titleRes = R.string.debug_settings_category_blocked_call_notification_title,
                summaryRes = R.string.debug_settings_category_blocked_call_notification_summary,
                iconRes = R.drawable.ic_b_notification_block,
                bindPreferences = DebugSettingsFragment::setupBlockedCallPreferences
        ),
        DebugCategory(
                keyRes = R.string.pref_debug__category_general,
                titleRes = R.string.debug_settings_category_general_title,
                summaryRes = R.string.debug_settings_category_general_summary,
                iconRes = R.drawable.ic_settings_support,
                bindPreferences = DebugSettingsFragment::setupDebugPreferences
        ),
        DebugCategory(
                keyRes = R.string.pref_debug__category_contacts_merge,
                titleRes = R.string.debug_settings_category_contacts_merge_title,
                summaryRes = R.string.debug_settings_category_contacts_merge_summary,
                iconRes = R.drawable.ic_merge,
                bindPreferences = DebugSettingsFragment::bindRescheduleClick
        ),
        DebugCategory(
                keyRes = R.string.pref_debug__category_contacts_backup,
                titleRes = R.string.debug_settings_category_contacts_backup_title,
                summaryRes = R.string.debug_settings_category_contacts_backup_summary,
                iconRes = R.drawable.settings_autobackup,
                bindPreferences = DebugSettingsFragment::setupBackupPreferences
        ),
        DebugCategory(
                keyRes = R.string.pref_debug__category_experiments,
                titleRes = R.string.debug_settings_category_experiments_title,
                summaryRes = R.string.debug_settings_category_experiments_summary,
                iconRes = R.drawable.ic_ai_stars,
                bindPreferences = ExperimentsDebugSettings::bindPreferences
        ),
        DebugCategory(
                keyRes = R.string.pref_debug__category_dialer,
                titleRes = R.string.debug_settings_category_dialer_title,
                summaryRes = R.string.debug_settings_category_dialer_summary,
                iconRes = R.drawable.ic_phone,
                bindPreferences = DialerDebugSettings::bindPreferences
        ),

        DebugCategory(
                keyRes = R.string.pref_debug__category_sms_verification_promo,
                titleRes = R.string.debug_settings_category_sms_verification_title,
                summaryRes = R.string.debug_settings_category_sms_verification_summary,
                iconRes = R.drawable.ic_security,
                bindPreferences = ::setupDebugPreferences
        ),

        DebugCategory(
                keyRes = R.string.pref_debug__category_after_sms_fraud_promo,
                titleRes = R.string.debug_settings_category_after_sms_fraud_title,
                summaryRes = R.string.debug_settings_category_after_sms_fraud_summary,
                iconRes = R.drawable.ic_sms_promo_banner,
                bindPreferences = DebugSettingsFragment::bindAfterSmsPreferences
        ),

        DebugCategory(
                keyRes = R.string.pref_debug__category_add_caller_name,
                titleRes = R.string.debug_settings_category_add_caller_name_title,
                summaryRes = R.string.debug_settings_category_add_caller_name_summary,
                iconRes = R.drawable.ic_contact_info,
                bindPreferences = ::setupPreferences
        ),

        DebugCategory(
                keyRes = R.string.pref_debug__category_notification_listener_ab,
                titleRes = R.string.debug_settings_category_notification_ab_title,
                summaryRes = R.string.debug_settings_category_notification_ab_summary,
                iconRes = R.drawable.ic_notification_listener,
                bindPreferences = DebugSettingsFragment::setupVariantPreference
        )
)
