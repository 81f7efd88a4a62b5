/*
 * Runs the caller ID settings screen. It loads the preference hierarchy and binds its preferences
 * to fields, then puts permission, notification-access and terms flows in front of the SMS caller
 * ID, notification caller ID and during-call caller ID toggles. To turn an option on, a change
 * listener either accepts it or returns false to refuse it and starts a flow. When that flow ends,
 * an activity-result launcher or a dialog result listener checks the conditions again and ticks
 * the box in code. onResume refreshes summaries and enabled state, because permissions can change
 * while the screen is in the background.
 */
package com.dormezo.activities.settings

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationManagerCompat
import androidx.core.text.HtmlCompat
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import com.dormezo.activities.caller_id_theme_chooser.CallerIdThemeChooserActivity.ThemeChooserIntents
import com.dormezo.activities.caller_id_theme_chooser.CallerIdThemeChooserActivity.ThemeChooserSource
import com.dormezo.activities.permission_dialog.PermissionDialogActivity.PermissionDialogLauncher
import com.dormezo.activities.registration.accept_terms_activity.AcceptContactsUploadTermsActivity
import com.dormezo.app_widgets.calls_history.CallsHistoryAppWidgetProvider
import com.dormezo.caller_id.events.CallerIdModeChangedEvent
import com.dormezo.caller_id.full_screen_caller_id.FullScreenCallerIdResourcesManager
import com.dormezo.caller_id.notifications.SystemNotificationsService
import com.dormezo.helpers.NotificationHelper
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.config.categories.impl.ContactsUploadConfig
import com.dormezo.syncmeapp.config.categories.impl.SocialAppsConfig
import com.dormezo.syncmecore.ui.DialogHelper
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.custom_preferences.CheckBoxPreferenceEx
import com.dormezo.utils.tryLaunch
import j5.RequestBuilder
import m6.CallerIdPermissions
import m6.NotificationPermissionChecker
import m6.SmsPermissionChecker
import u6.NotificationAccessHelper
import u6.Permission
import x6.TextJoiner
import java.util.EnumSet

@SuppressLint("UseRequireInsteadOfGet")
class CallerIdSettingsFragment : BasePreferenceFragment() {

    /**
     * Runs when the SMS permission dialog returns. If the SMS permission is still missing, nothing
     * happens. On Android 13+ with notifications off, it opens the notification dialog, and the
     * SMS result listener registered in onCreatePreferences finishes the job.
     */
    private val permissionDialogLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (SmsPermissionChecker.isGranted(activity!!).not()) return@registerForActivityResult
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            NotificationHelper.getManager(activity!!).areNotificationsEnabled().not()) {
            DialogHelper.showDialog(RequestBuilder().withRequestKey("REQUEST_NOTIFICATION_PERMISSION_FOR_SMS_CALLER_ID"), this)
            return@registerForActivityResult
        }
        // Setting isChecked in code does not call the change listener, so the permission checks do
        // not run again here.
        smsCallerIdCheckBoxPreference.isChecked = true
    }

    /**
     * Runs when the user returns from the notification-access screen. The box is ticked only if
     * access is now granted and no notification permission dialog had to be shown. If the dialog
     * is shown, its result listener ticks the box instead.
     */
    private val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (NotificationPermissionChecker.isGranted(activity!!) && !showNotificationPermissionDialogIfNeeded()) {
            notificationsCallerIdCheckboxPreference.isChecked = true
        }
    }

    /**
     * Does the same work as a direct enable in the callerIdEnabledPreference listener, but only
     * once the terms are accepted. If the user declines, the box stays unchecked, because that
     * listener already refused the change.
     */
    private val termsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (ContactsUploadConfig.hasAcceptedContactsUploadTerms()) {
            callerIdEnabledPreference.isChecked = true
            CallsHistoryAppWidgetProvider.notifyHistoryChanged()
            CallerIdModeChangedEvent(true).dispatch()
        }
    }

    /**
     * Assigned in onCreatePreferences through casts, which throw if the XML declares a different
     * preference type. onResume and every callback rely on these fields being set first.
     */
    private lateinit var multiSelectSocialEnabledAppsListPreference: MultiSelectListPreference
    private lateinit var callerIdEnabledPreference: CheckBoxPreference
    private lateinit var enableCallerIdForContactsPreference: CheckBoxPreference
    private lateinit var callerIdThemePreference: Preference
    private lateinit var duringCallDurationListPreference: ListPreference
    private lateinit var smsCallerIdCheckBoxPreference: CheckBoxPreferenceEx
    private lateinit var notificationsCallerIdCheckboxPreference: CheckBoxPreferenceEx

    @DrawableRes
    override fun getPermissionIconRes(): Int = R.drawable.call_log_permission

    override fun getRequiredPermissions(): EnumSet<Permission> = CallerIdPermissions.requiredPermissions()

    override fun arePermissionsGranted(): Boolean = CallerIdPermissions.allGranted()

    /**
     * The widget is refreshed whatever the outcome, since the call log permissions may have
     * changed.
     */
    override fun onBasePermissionResult(gotAllPermissions: Boolean) {
        CallsHistoryAppWidgetProvider.notifyHistoryChanged()
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The request keys here must match the keys passed to DialogHelper.showDialog
            // elsewhere in this class. Each listener checks both conditions again, because the
            // user can close the dialog without granting anything.
            RequestBuilder.registerResultListener(this, "REQUEST_NOTIFICATION_PERMISSION_FOR_NOTIFICATION_CALLER_ID") {
                if (NotificationPermissionChecker.isGranted(activity!!) && NotificationManagerCompat.from(activity!!).areNotificationsEnabled()) {
                    notificationsCallerIdCheckboxPreference.isChecked = true
                }
            }
            RequestBuilder.registerResultListener(this, "REQUEST_NOTIFICATION_PERMISSION_FOR_SMS_CALLER_ID") {
                if (SmsPermissionChecker.isGranted(activity!!) && NotificationHelper.getManager(activity!!).areNotificationsEnabled()) {
                    smsCallerIdCheckBoxPreference.isChecked = true
                }
            }
        }

        // Must come before any getPreference call below.
        setPreferencesFromResource(PreferenceXmlResolver.resolve(), null)

        smsCallerIdCheckBoxPreference = getPreference(R.string.com_dormezo_pref_enable_sms_caller_id) as CheckBoxPreferenceEx
        callerIdThemePreference = getPreference(R.string.pref__caller_id_theme)
        notificationsCallerIdCheckboxPreference = getPreference(R.string.com_dormezo_pref_enable_system_notification_identification) as CheckBoxPreferenceEx
        callerIdEnabledPreference = getPreference(R.string.com_dormezo_pref_enable_during_call_experience) as CheckBoxPreference
        enableCallerIdForContactsPreference = getPreference(R.string.com_dormezo_pref_enable_during_call_experience_for_device_contacts) as CheckBoxPreference
        duringCallDurationListPreference = getPreference(R.string.com_dormezo_pref_during_call_time_shown) as ListPreference
        multiSelectSocialEnabledAppsListPreference = getPreference(R.string.com_dormezo_pref_enable_system_notification_identification_apps) as MultiSelectListPreference

        smsCallerIdCheckBoxPreference.setAlwaysAllowClickingEnabled(true)
        notificationsCallerIdCheckboxPreference.setAlwaysAllowClickingEnabled(true)

        // Turning the option off is always accepted. Turning it on is refused while a permission
        // flow runs, and the launcher or result listener ticks the box later.
        smsCallerIdCheckBoxPreference.setOnPreferenceChangeListener { _, newValue ->
            if (newValue == false) return@setOnPreferenceChangeListener true

            if (!SmsPermissionChecker.isGranted(activity!!)) {
                PermissionDialogLauncher.launch(activity!!, this, permissionDialogLauncher, SmsPermissionChecker.dialogPermissions(), SmsPermissionChecker.requiredPermissions())
                return@setOnPreferenceChangeListener false
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !NotificationHelper.getManager(activity!!).areNotificationsEnabled()) {
                DialogHelper.showDialog(RequestBuilder().withRequestKey("REQUEST_NOTIFICATION_PERMISSION_FOR_SMS_CALLER_ID"), this)
                return@setOnPreferenceChangeListener false
            }

            true
        }

        // The summary shows the readable entry that matches the stored value.
        duringCallDurationListPreference.summary = duringCallDurationListPreference.entry
        // The value is written before the summary is refreshed, because entry is read from the
        // current value, which the framework would only store after this listener returns.
        duringCallDurationListPreference.setOnPreferenceChangeListener { _, newValue ->
            val durationValue = newValue as String?
            duringCallDurationListPreference.value = durationValue

            duringCallDurationListPreference.summary = duringCallDurationListPreference.entry
            true
        }

        val smsCallerIdDurationListPreference = getPreference(R.string.com_dormezo_pref_sms_caller_id_duration) as ListPreference
        smsCallerIdDurationListPreference.summary = smsCallerIdDurationListPreference.entry
        smsCallerIdDurationListPreference.setOnPreferenceChangeListener { _, newValue ->
            val durationValue = newValue as String?
            smsCallerIdDurationListPreference.value = durationValue

            smsCallerIdDurationListPreference.summary = smsCallerIdDurationListPreference.entry
            true
        }

        // Checks run in this order: analytics, notification access, then the Android 13+
        // notification permission. Any missing step refuses the change and opens the matching
        // flow.
        notificationsCallerIdCheckboxPreference.setOnPreferenceChangeListener { _, newValue ->
            if (newValue == false) return@setOnPreferenceChangeListener true

            FireBaseAnalytics.trackThirdPartyNotificationsIdentificationPressedOnEnableSetting()

            if (!NotificationAccessHelper.isEnabled(activity!!)) {
                val packageName = activity!!.packageName
                val className = SystemNotificationsService::class.java.name
                val settingsIntent = NotificationAccessHelper.createSettingsIntent(packageName, className)
                // The specific notification-access intent and the general settings intent are both
                // passed to tryLaunch.
                settingsLauncher.tryLaunch(arrayOf(settingsIntent, Intent(ACTION_SETTINGS)), false)
                Toast.makeText(activity, getString(R.string.com_dormezo_allow_notification_access_toast, getString(R.string.app_name)), Toast.LENGTH_LONG).show()
                return@setOnPreferenceChangeListener false
            }

            if (showNotificationPermissionDialogIfNeeded()) {
                return@setOnPreferenceChangeListener false
            }

            // When the option is turned on here, every third-party app is selected and the summary
            // is rebuilt to match.
            val allEntitiesValues = resources.getStringArray(R.array.com_dormezo_third_party_notification_apps_values).toHashSet()
            multiSelectSocialEnabledAppsListPreference.values = allEntitiesValues
            updateEnabledNotificationsEntitiesSummary(allEntitiesValues)

            true
        }
        // An empty selection unticks the parent checkbox but still returns true, so the empty set
        // is saved. The summary is not rebuilt in that case.
        multiSelectSocialEnabledAppsListPreference.setOnPreferenceChangeListener { _, newValue ->
            val newSelections = newValue as HashSet<String>

            if (newSelections.isEmpty()) {
                notificationsCallerIdCheckboxPreference.isChecked = false
            } else {
                updateEnabledNotificationsEntitiesSummary(newSelections)
            }

            true
        }


        // The first summary comes from the saved config, not from the preference's current values.
        updateEnabledNotificationsEntitiesSummary(SocialAppsConfig.getEnabledPackageNames())

        // Always returns false, so the framework never stores the value. The checkbox is only
        // changed here or in termsLauncher, once the terms are accepted.
        callerIdEnabledPreference.setOnPreferenceChangeListener { _, newValue ->
            val callerId = newValue as Boolean
            if (callerId && !ContactsUploadConfig.hasAcceptedContactsUploadTerms()) {
                termsLauncher.launch(Intent(activity, AcceptContactsUploadTermsActivity::class.java))
            } else {
                callerIdEnabledPreference.isChecked = callerId
                CallsHistoryAppWidgetProvider.notifyHistoryChanged()
                CallerIdModeChangedEvent(callerId).dispatch()
            }
            false
        }

        getPreference(R.string.pref__show_missed_call_reminder).setOnPreferenceChangeListener { _, newValue ->
            FireBaseAnalytics.trackMissedCallReminderToggleByUser(newValue as Boolean)
            true
        }

        // If caller ID permissions are missing, the theme row is removed. The field still holds
        // the detached preference, so onResume can still set its summary.
        if (!CallerIdPermissions.hasAllPermissions(activity!!)) {
            val callerIdCategory = getPreference(R.string.pref_caller_id_category) as PreferenceGroup
            callerIdCategory.removePreference(callerIdThemePreference)
        } else {
            // The click listener is only attached when the row stays on screen.
            callerIdThemePreference.setOnPreferenceClickListener {
                startActivity(ThemeChooserIntents.createIntent(activity!!, ThemeChooserSource.CALLER_ID_SETTINGS))
                true
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Enabled states and summaries are worked out again on each resume, since the user may grant
     * permissions in system settings and come back.
     */
    override fun onResume() {
        super.onResume()

        callerIdThemePreference.summary = FullScreenCallerIdResourcesManager.getSelectedThemeTitle(activity!!)

        if (NotificationPermissionChecker.isGranted(activity!!)) {
            notificationsCallerIdCheckboxPreference.setSummary(R.string.com_dormezo_third_party_notification_enable_setting_summary)
            notificationsCallerIdCheckboxPreference.isEnabled = true
        } else {
            // The summary for the missing permission is HTML from a string resource. It is shown
            // while the checkbox is disabled.
            notificationsCallerIdCheckboxPreference.setSummary(HtmlCompat.fromHtml(getString(R.string.com_dormezo_third_party_notification_enable_setting_missing_permissions_summary), HtmlCompat.FROM_HTML_MODE_LEGACY))
            notificationsCallerIdCheckboxPreference.isEnabled = false
        }

        if (!SmsPermissionChecker.isGranted(activity!!)) {
            smsCallerIdCheckBoxPreference.isEnabled = false
            smsCallerIdCheckBoxPreference.setSummary(HtmlCompat.fromHtml(getString(R.string.com_dormezo_enable_sms_caller_id_pref_missing_permissions_desc), HtmlCompat.FROM_HTML_MODE_LEGACY))
        } else {
            smsCallerIdCheckBoxPreference.isEnabled = true
            smsCallerIdCheckBoxPreference.setSummary(R.string.com_dormezo_enable_sms_caller_id_pref_desc)
        }

        // With a customized theme, the contacts toggle and the duration list are hidden. Their
        // stored values are left as they are.
        val isUsingCustomizedCallerId = FullScreenCallerIdResourcesManager.isUsingCustomizedTheme
        enableCallerIdForContactsPreference.isVisible = !isUsingCustomizedCallerId
        duringCallDurationListPreference.isVisible = !isUsingCustomizedCallerId
    }

    /**
     * On Android 13+ with notifications disabled, shows the notification permission dialog.
     * Returns true if the dialog was shown.
     */
    private fun showNotificationPermissionDialogIfNeeded(): Boolean {
        // TIRAMISU is API 33. Below it this always returns false, so callers go on as if
        // notifications were allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            !NotificationManagerCompat.from(activity!!).areNotificationsEnabled()) {
            // The result listener registered under this key in onCreatePreferences ticks the
            // notifications checkbox once the permission is granted.
            DialogHelper.showDialog(RequestBuilder().withRequestKey("REQUEST_NOTIFICATION_PERMISSION_FOR_NOTIFICATION_CALLER_ID"), this)
            return true
        }
        return false
    }

    /**
     * The value and name arrays are matched by index. For example, with values [a, b, c], names
     * [A, B, C] and enabled {c, a}, indices 0 and 2 give "A, C". The output follows array order,
     * not set order, and package names missing from the values array are left out.
     */
    private fun updateEnabledNotificationsEntitiesSummary(enabledAppsPackageNames: Set<String>?) {
        val names = resources.getStringArray(R.array.com_dormezo_third_party_notification_apps)
        // A null or empty set lists every app name, not none.
        if (enabledAppsPackageNames.isNullOrEmpty()) {
            multiSelectSocialEnabledAppsListPreference.summary = TextJoiner.join(", ", *names)
            return
        }

        val values = resources.getStringArray(R.array.com_dormezo_third_party_notification_apps_values)
        multiSelectSocialEnabledAppsListPreference.summary = TextJoiner.join(", ", *values
            .mapIndexedNotNull { index, packageName ->
                if (packageName in enabledAppsPackageNames) index
                else null
            }.map {
                names[it]
            }.toTypedArray())
    }

    companion object {
        /**
         * Matches the system's main settings screen action. It is passed to tryLaunch together
         * with the notification-access intent.
         */
        private const val ACTION_SETTINGS = "android.settings.SETTINGS"
    }
}
