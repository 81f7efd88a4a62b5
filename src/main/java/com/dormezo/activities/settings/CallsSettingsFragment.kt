/*
 * Runs a settings screen for caller ID, SMS and VoIP caller ID, the default dialer and call
 * themes. onCreatePreferences sets it up in a fixed order: keyed result listeners are registered
 * first, then old VoIP keys are migrated, then the XML is inflated, then preferences are looked up
 * into lateinit fields, and only then are listeners attached. Many change listeners return false
 * to block a toggle and start a permission, terms, billing or role flow instead. The result
 * callbacks for those flows later set the checkbox themselves. onResume rebuilds enabled state,
 * summaries and checked values from current permissions and flags. defaultDialerFlow carries the
 * default-dialer state into analytics and PrefsStore bookkeeping.
 */
package com.dormezo.activities.settings

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.annotation.RequiresApi
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.text.HtmlCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceGroup
import com.bralero.call.master.dial.contacts.presentation.customization.callscreen.CallScreenChooserActivity
import com.bralero.call.master.dial.contacts.presentation.customization.dialpad.DialpadChooserActivity
import com.dormezo.activities.caller_id_theme_chooser.CallerIdThemeChooserActivity
import com.dormezo.activities.main_activity.shortcut.IShortcutDialogManager
import com.dormezo.activities.main_activity.shortcut.ShortcutType
import com.dormezo.activities.permission_dialog.PermissionDialogActivity
import com.dormezo.activities.registration.accept_terms_activity.AcceptContactsUploadTermsActivity
import com.dormezo.app_widgets.calls_history.CallsHistoryAppWidgetProvider
import com.dormezo.billing.ui.BillingActivity
import com.dormezo.caller_id.full_screen_caller_id.FullScreenCallerIdResourcesManager
import com.dormezo.caller_id.notifications.SystemNotificationsService
import com.dormezo.caller_id.notifications.ui.PermissionRequestDelegate
import com.dormezo.caller_id.sms.debug.RecentSmsLogger
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.utils.Debug
import com.dormezo.utils.isDefaultDialer
import com.dormezo.utils.isDefaultDialerAvailable
import com.dormezo.utils.tryLaunch
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.analytics.toDefaultDialerStatus
import com.dormezo.utils.custom_preferences.CheckBoxPreferenceEx
import dagger.hilt.android.AndroidEntryPoint
import unnamed.PrefsStore
import unnamed.BundleBuilder
import unnamed.CallerIdModule
import unnamed.DefaultSmsTypes
import unnamed.RoleRequester
import unnamed.DialerRoleRemovalDialog
import unnamed.FeatureFlags
import unnamed.FullScreenIntentPrompt
import unnamed.PermissionManager
import unnamed.NotificationChannelSetup
import unnamed.PermissionType
import unnamed.SettingsStore
import unnamed.showInManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.EnumSet
import javax.inject.Inject
import javax.inject.Named

/**
 * Besides the preference screen, it receives the confirm and cancel callbacks of
 * DialerRoleRemovalDialog. It also overrides permission members declared by its base class: icon,
 * overlay need, required permission set and a state-change hook.
 */
@AndroidEntryPoint
@StabilityInferred(parameters = 0)
class CallsSettingsFragment : Hilt_CallsSettingsFragment(), DialerRoleRemovalDialog.Listener {

    companion object

    /**
     * The named qualifier selects which RoleRequester binding is injected. It is used only from
     * the default-dialer toggle, inside a coroutine, and the checkbox is refreshed right after it.
     */
    @Inject @Named("dialerFragment") lateinit var dialerRoleDelegate: RoleRequester
    /**
     * Decides whether the full-screen permission preference is visible, both at bind time and on
     * every resume. It also runs the prompt flow when that preference is toggled.
     */
    @Inject lateinit var fullscreenPermissionHandler: FullScreenIntentPrompt
    @Inject lateinit var analytics: Analytics
    @Inject lateinit var shortcutDialogManager: IShortcutDialogManager

    /**
     * Visible only when the remote config enables the default dialer or the app already holds the
     * dialer role.
     */
    private lateinit var dialerCategory: PreferenceCategory

    /**
     * Created in onAttach, which runs before onCreatePreferences, so it already exists when any
     * listener calls launch. Its result goes to onNotificationListenerPermissionResult.
     */
    private lateinit var notificationListenerPermissionDelegate: PermissionRequestDelegate<CallsSettingsFragment>

    /**
     * Seeded in bindPreferences from the persisted default-dialer checkbox value. It is updated
     * only through refreshAfterDialerRole. bindDefaultDialerFlow reports every later change to
     * analytics.
     */
    private lateinit var defaultDialerFlow: MutableStateFlow<Boolean>

    private lateinit var smsCallerIdCheckBox: CheckBoxPreferenceEx
    private lateinit var voipCallerIdCheckBox: CheckBoxPreferenceEx
    private lateinit var defaultDialerCheckBox: CheckBoxPreferenceEx
    private lateinit var callerIdTheme: Preference
    private lateinit var callerIdEnabled: CheckBoxPreference
    private lateinit var deviceContactsCallerIdCheckBox: CheckBoxPreference
    private lateinit var voipEnabledApps: MultiSelectListPreference
    private lateinit var dialerCallScreenCustomization: Preference
    private lateinit var dialerDialpadCustomization: Preference
    private lateinit var dialerCallerIdTheme: Preference
    private lateinit var createCallHistoryShortcut: Preference
    private lateinit var showThemeOnOutgoingCalls: CheckBoxPreference
    /**
     * The three launchers are registered as property initializers, so registration happens at
     * construction, before the fragment reaches its created state. This launcher returns from
     * PermissionDialogActivity and hands off to handleSmsPermissionResult.
     */
    private val smsPermissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onSmsPermissionResult(it) }
    /**
     * The result content is ignored. Coming back from the system default-apps screen is enough to
     * re-read the dialer role.
     */
    private val defaultAppsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { refreshDefaultDialerState() }
    /**
     * Returns from the contacts-upload terms screen. onContactsUploadTermsResult then checks the
     * stored consent flag rather than the result code.
     */
    private val callerIdTermsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onContactsUploadTermsResult(it) }

    /**
     * Only logs. The checkbox still shows the role as held, because the default-dialer change
     * listener always returns false.
     */
    override fun onCancelled() {
        Debug.Log.v("Dialog", "onDialerRemovalDialogCanceled")
    }

    /**
     * The role is not removed here. The user is sent to the system default-apps screen, and
     * defaultAppsLauncher refreshes the checkbox when they come back.
     */
    override fun onConfirmed() {
        Debug.Log.v("Dialog", "onDialerRemovalConfirmed")
        openDefaultAppsSettings()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Builds the notification-listener request delegate for this fragment. The granted flag it
        // passes back is not used by the handler, which checks access again itself.
        notificationListenerPermissionDelegate = PermissionRequestDelegate.create<CallsSettingsFragment>(
            fragment = this,
        ) { isGranted ->
            onNotificationListenerPermissionResult(isGranted)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * gotAllPermissions is ignored. Any permission change makes the call-history widget reload.
     */
    override fun onPermissionStateChanged(gotAllPermissions: Boolean) {
        CallsHistoryAppWidgetProvider.notifyHistoryChanged()
    }


    @get:DrawableRes
    override val permissionIconRes: Int
        get() = R.drawable.group_54385
    /**
     * Both values are forwarded from CallerIdModule unchanged, so this screen asks for the same
     * overlay and permission set that module declares.
     */
    override val requiresSystemAlertPermission: Boolean
        get() = CallerIdModule.isOverlayRequired
    override val requiredPermissions: EnumSet<PermissionType>?
        get() = CallerIdModule.requiredPermissions


    /**
     * Counts as granted when either PermissionManager reports notification access or
     * SystemNotificationsService.isEnabled() returns true. VoIP caller ID is gated on this check
     * throughout the class.
     */
    private fun isNotificationAccessGranted(): Boolean =
        PermissionManager.isNotificationAccessGranted(requireContext()) || SystemNotificationsService.isEnabled()

    /**
     * Only records the user's new value for analytics. Returning true lets the preference store it
     * as usual.
     */
    private fun bindMissedCallReminder() {
        findPreference<Preference>(R.string.pref__show_missed_call_reminder)!!.setOnPreferenceChangeListener { _, newValue ->
            FireBaseAnalytics.trackMissedCallReminderToggleByUser(isTurnedOn = newValue as Boolean)
            true
        }
    }

    /**
     * Called from onResume and after a failed notification-listener request. It forces every
     * toggle to match what the device currently allows. A toggle whose permissions are gone is
     * disabled and unchecked, and unchecking it persists false. So a VoIP toggle that was on
     * becomes off and stays off after notification access is revoked, even if access is granted
     * again later.
     */
    private fun refreshPreferenceStates() {
        (findPreference<Preference>(R.string.full_screen_permission_pref_key) as CheckBoxPreferenceEx).isVisible =
            fullscreenPermissionHandler.shouldShowPrompt()

        // Both theme entries show the same selected-theme title, because both open the same
        // chooser.
        callerIdTheme.summary = FullScreenCallerIdResourcesManager.getSelectedThemeTitle(requireActivity())
        dialerCallerIdTheme.summary = FullScreenCallerIdResourcesManager.getSelectedThemeTitle(requireActivity())

        if (isNotificationAccessGranted()) {
            voipCallerIdCheckBox.setSummary(R.string.com_dormezo_voip_caller_id_enable_setting_summary)
            voipCallerIdCheckBox.isEnabled = true
        } else {
            // The missing-permission text is HTML, parsed in legacy mode, so the summary can carry
            // markup.
            voipCallerIdCheckBox.setSummary(HtmlCompat.fromHtml(getString(R.string.com_dormezo_voip_third_party_notification_enable_setting_missing_permissions_summary), HtmlCompat.FROM_HTML_MODE_LEGACY))
            voipCallerIdCheckBox.isEnabled = false
            voipCallerIdCheckBox.isChecked = false
        }

        // The result is used only for the branch below. The log call further down asks
        // DefaultSmsTypes again, so it records the permission state at the moment of logging.
        val smsTypePermissionFlag = DefaultSmsTypes.isSatisfied(requireActivity())
        if (smsTypePermissionFlag) {
            smsCallerIdCheckBox.isEnabled = true
            smsCallerIdCheckBox.setSummary(R.string.com_dormezo_enable_sms_caller_id_pref_desc)
            RecentSmsLogger.d("smsToggle.updateState: enabled=true (all permissions granted)")
        } else {
            smsCallerIdCheckBox.isEnabled = false
            smsCallerIdCheckBox.summary = HtmlCompat.fromHtml(getString(R.string.com_dormezo_enable_sms_caller_id_pref_missing_permissions_desc_updated), HtmlCompat.FROM_HTML_MODE_LEGACY)
            smsCallerIdCheckBox.isChecked = false
            RecentSmsLogger.d("smsToggle.updateState: enabled=false due to missing permissions")
        }

        RecentSmsLogger.logSmsToggleState(
            origin = "smsToggle.updateState.after",
            context = requireContext(),
            checkboxEnabled = smsCallerIdCheckBox.isEnabled,
            checkboxChecked = smsCallerIdCheckBox.isChecked,
            allSmsPermissionsGranted = DefaultSmsTypes.isSatisfied(requireActivity())
        )
        // The summary depends on the outgoing-themes feature flag. The checked state below depends
        // on the premium flag instead.
        val outgoingPremiumEnabled = FeatureFlags.isOutgoingThemesEnabled()
        if(!outgoingPremiumEnabled) {
            val outgoingDescFormat = getString(R.string.com_dormezo_pref_enable_call_themes_for_outgoing_calls_desc)
            // The normal description is passed as the format argument, so the missing-premium text
            // wraps it rather than replacing it.
            val noPremiumStr = getString(R.string.com_dormezo_pref_enable_call_themes_for_outgoing_calls_desc_missing_premium_desc, outgoingDescFormat)
            showThemeOnOutgoingCalls.summary = HtmlCompat.fromHtml(noPremiumStr, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }else{
            showThemeOnOutgoingCalls.setSummary(R.string.com_dormezo_pref_enable_call_themes_for_outgoing_calls_desc)
        }
        // On every resume, non-premium users have the stored outgoing-themes flag reset to false.
        // The line after it then always shows them an unchecked box.
        if(!FeatureFlags.isPremium()) {
            SettingsStore.setCallThemesOutgoingEnabled(false)
        }
        showThemeOnOutgoingCalls.isChecked = SettingsStore.isCallThemesOutgoingEnabled()
    }

    /**
     * Enabled follows availability alone, while checked and the flow need both the role and
     * availability. Example: the role is held but isDefaultDialerAvailable() is false. The box is
     * then disabled and unchecked, and the flow drops to false, which logs a "disabled" change if
     * it was true.
     */
    private fun refreshAfterDialerRole() {
        defaultDialerCheckBox.isEnabled = isDefaultDialerAvailable()
        defaultDialerCheckBox.isChecked = isDefaultDialerRole() && isDefaultDialerAvailable()
        defaultDialerFlow.update { isDefaultDialerRole() && isDefaultDialerAvailable() }
    }

    /**
     * Called from the VoIP toggle once access is known, and from the notification-listener result.
     * On API 33+ with app notifications off, it hands over to the keyed notification request and
     * returns without touching the box. That request's listener finishes the job in
     * onCallerIdNotificationPermissionResult.
     */
    private fun applyVoipCallerIdSettings() {
        context?.let { PermissionManager.trackNotificationAccessChange(it, analytics) }
        if (requestNotificationPermissionIfNeeded()) {
            return
        }

        if (isNotificationAccessGranted()) {
            // Turning VoIP caller ID on selects every app in the values array. Any earlier
            // narrower selection is replaced.
            val defaultSelectedInAppsValues = resources.getStringArray(R.array.com_dormezo_voip_caller_id_apps_values)
            voipEnabledApps.setValues(defaultSelectedInAppsValues.toSet())
            updateVoipAppsSummary(voipEnabledApps.values)
            voipCallerIdCheckBox.isChecked = true
            trackVoipSettingChanged("enabled")
        } else {
            voipCallerIdCheckBox.isChecked = false
        }
    }

    /**
     * The entries and values arrays are paired by index, and titles are emitted in array order.
     * Example: values [a, b, c], entries [A, B, C] and enabled {c, a} give "A, C". Selected values
     * missing from the array are ignored. A null or empty set lists every entry.
     */
    private fun updateVoipAppsSummary(enabledApps: Set<String>?) {
        val entries = resources.getStringArray(R.array.com_dormezo_voip_caller_id_apps)
        if (enabledApps.isNullOrEmpty()) {
            voipEnabledApps.summary = entries.joinToString(", ")
            return
        }
        val values = resources.getStringArray(R.array.com_dormezo_voip_caller_id_apps_values)
        val selectedTitles = values.indices
            .filter { index -> values[index] in enabledApps }
            .map { index -> entries[index] }
        voipEnabledApps.summary = selectedTitles.joinToString(", ")
    }

    /**
     * The "setting" parameter is always "enabled". Whether the feature was turned on or off
     * travels in "value".
     */
    private fun trackVoipSettingChanged(value: String) {
        analytics.track(
            event = EventToProvider.voip_call_setting_changed,
            params = mapOf(
                "setting" to "enabled",
                "value" to value,
                "source" to "settings"
            )
        )
    }

    /**
     * Runs before the XML is inflated, so the VoIP preferences are created from the migrated
     * values. It copies only when the old flag is true and the new key is absent. Once the new key
     * is written, the condition is false on every later run. The old keys are left in place.
     */
    private fun migrateVoipPreferences() {
        // Without shared preferences there is nothing to migrate.
        val prefs = preferenceManager.sharedPreferences ?: return
        val editor = prefs.edit()

        val oldSystemNotificationKey = getString(R.string.com_dormezo_pref_enable_system_notification_identification)
        val oldSystemNotificationAppsKey = getString(R.string.com_dormezo_pref_enable_system_notification_identification_apps)

        val oldEnabled = prefs.getBoolean(oldSystemNotificationKey, false)
        // A null set from storage is treated as empty.
        val oldAppsSet = prefs.getStringSet(oldSystemNotificationAppsKey, emptySet()) ?: emptySet()

        val newEnabledKey = getString(R.string.com_dormezo_pref_enable_voip_caller_id)
        val newAppsKey = getString(R.string.com_dormezo_pref_enable_voip_caller_id_apps)

        if (oldEnabled && !prefs.contains(newEnabledKey)) {
            editor.putBoolean(newEnabledKey, oldEnabled)

            val allowedVoipApps = resources.getStringArray(R.array.com_dormezo_voip_caller_id_apps_values).toSet()
            // Only apps still listed in the current values array are carried over. Example: old
            // {x, y} with allowed {y, z} migrates {y}. If nothing survives, the new apps key stays
            // unset.
            val filteredApps = oldAppsSet.filter { it in allowedVoipApps }.toSet()

            if (filteredApps.isNotEmpty()) {
                editor.putStringSet(newAppsKey, filteredApps)
            }

            // Changes are written only inside this branch. When the condition fails, the editor is
            // dropped with nothing written.
            editor.apply()
            Debug.Log.d("CallsSettingsFragment", "Migrated old VoIP preferences to new ones. Apps migrated: $filteredApps")
        }
    }

    /**
     * Starts the notification-listener request and records that it was shown. The toast, which
     * includes the app name, tells the user what to allow. The caller returns false, so the box
     * stays off until onNotificationListenerPermissionResult decides.
     */
    private fun showNotificationAccessRequest() {
        notificationListenerPermissionDelegate.launch()
        analytics.track(
            event = EventToProvider.notification_access_permission_shown,
            params = mapOf("view" to "Social Apps_ID_setting")
        )
        Toast.makeText(requireActivity(), getString(R.string.com_dormezo_allow_notification_access_toast, getString(zendesk.support.R.string.app_name)), Toast.LENGTH_LONG).show()

    }

    /**
     * Returns true only on API 33+ when app notifications are off. In that case it fires the keyed
     * request handled in registerNotificationPermissionCallbacks. Below API 33 it always returns
     * false.
     */
    private fun requestNotificationPermissionIfNeeded(): Boolean {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val notificationManager = NotificationChannelSetup.notificationManagerFor(requireActivity())
            if (!notificationManager.areNotificationsEnabled()) {
                val bundle = BundleBuilder()
                    .withKey("REQUEST_NOTIFICATION_PERMISSION_FOR_NOTIFICATION_CALLER_ID")

                bundle.showInManager(this)
                return true
            }
        }
        return false
    }

    /**
     * Opens the system default-apps screen. The return lands in defaultAppsLauncher, which
     * refreshes the dialer checkbox.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun openDefaultAppsSettings() {
        val intent = Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS)
        defaultAppsLauncher.tryLaunch(intent)
    }

    /**
     * Shown when the user tries to turn off the default dialer while the role is held. The dialog
     * answers through onConfirmed or onCancelled.
     */
    private fun showDialerRemovalDialog() {
        DialerRoleRemovalDialog.show(fragment = this)
    }

    /**
     * Asks for a pinned call-history shortcut and finishes the host activity once the shortcut
     * dialog is shown. Returning true consumes the click.
     */
    private fun bindCallHistoryShortcut() {
        createCallHistoryShortcut.setOnPreferenceClickListener {
            shortcutDialogManager.createPinnedShortcut(ShortcutType.OPEN_CALL_HISTORY_SCREEN, onShown = { activity?.finish() })
            true
        }
    }

    private fun bindDialerCallScreen() {
        dialerCallScreenCustomization.setOnPreferenceClickListener {
            CallScreenChooserActivity.start(this)
            true
        }
    }

    private fun bindDialpadCustomization() {
        dialerDialpadCustomization.setOnPreferenceClickListener {
            DialpadChooserActivity.start(this)
            true
        }
    }

    /**
     * When call screening is not ready, the entry is removed from the default-dialer category
     * instead of getting a click handler. The field still points to the removed preference, and
     * refreshPreferenceStates still writes its summary.
     */
    private fun bindDialerCallerIdTheme() {
        if (CallerIdModule.isCallScreeningReady(requireActivity())) {
            dialerCallerIdTheme.setOnPreferenceClickListener {
                openDialerCallerIdThemeChooser()
                true
            }
        } else {
            val categoryDefaultDialer = findPreference<Preference>(R.string.pref_default_dialer_category) as PreferenceGroup
            categoryDefaultDialer.removePreference(dialerCallerIdTheme)
        }
    }

    /**
     * lifecycleScope runs on the main dispatcher with immediate start, so collection begins here
     * and drop(1) discards the value seeded from the persisted checkbox. The
     * refreshAfterDialerRole call below can then emit a real change. Example: the box was saved
     * unchecked but the role is now held, so false becomes true and "enabled" is tracked when the
     * screen opens.
     */
    private fun bindDefaultDialerFlow() {
        val currentState = defaultDialerFlow
        currentState
            .drop(1)
            .distinctUntilChanged()
            .onEach { value ->
                if (value) { PrefsStore.lastDefaultDialerRoleGranted = true }
                val source = if (value) "enabled" else "disabled"

                // The user property records the new status each time it changes. The event's
                // source names the direction of the change.
                analytics.identify(mapOf("default_dialer_status" to value.toDefaultDialerStatus()))
                analytics.track(
                    event = EventToProvider.default_dialer_status_change,
                    params = mapOf(
                        "sub_screen_name" to "settings",
                        "source" to source
                    )
                )
                // A conversion is credited only when the role is gained after the call-history
                // banner was clicked.
                if (value && PrefsStore.callHistoryDefaultDialerBannerClicked) {
                    analytics.track(
                        event = EventToProvider.call_history_banner_converted,
                        params = mapOf(
                            "banner_type" to "default_dialer",
                            "conversion_type" to "default_dialer_enabled",
                            "sub_screen_name" to "call_history"
                        )
                    )
                }
                val contextNotifType = PrefsStore.contextNotificationDefaultDialerPendingType
                // A pending context-notification type is credited only when non-blank and the role
                // was gained.
                if (value && contextNotifType != null && contextNotifType.isNotBlank()) {
                    analytics.track(
                        event = EventToProvider.context_notification_conversion,
                        params = mapOf(
                            "notification_type" to contextNotifType,
                            "conversion_type" to "default_dialer_enabled"
                        )
                    )
                }
                // The banner flag is cleared on any change. The pending notification type is
                // cleared only when the role is gained, so a loss keeps it for a later gain.
                PrefsStore.callHistoryDefaultDialerBannerClicked = false
                if(value) {
                    PrefsStore.contextNotificationDefaultDialerPendingType = null
                }
            }
            .launchIn(lifecycleScope)

        refreshAfterDialerRole()

        // Always returns false, so a tap never flips the box directly. The checked state comes
        // only from refreshAfterDialerRole. Holding the role leads to the removal dialog.
        // Otherwise the role is requested in a coroutine, and the box is refreshed once that call
        // returns.
        defaultDialerCheckBox.setOnPreferenceChangeListener { _, _ ->
            when {
                isDefaultDialerRole() -> {
                    showDialerRemovalDialog()
                }

                else -> lifecycleScope.launch {
                    dialerRoleDelegate.ensureDefaultAppPermissions(RoleRequester.EntryPoint.Settings)
                    refreshDefaultDialerState()
                }
            }
            false
        }
    }

    /**
     * Entry point shared by the default-apps launcher and the role request, both of which only
     * need the state read again.
     */
    private fun refreshDefaultDialerState() {
        refreshAfterDialerRole()
    }

    /**
     * The previous state is taken to be the opposite of the new one. Example: a new value of true
     * logs new_state "on" and previous_state "off".
     */
    private fun bindDeviceContactsCallerId() {
        findPreference<Preference>(R.string.com_dormezo_pref_enable_during_call_experience_for_device_contacts)!!.setOnPreferenceChangeListener { _, newValue ->
            val isOn = newValue as Boolean
            val newState = if (isOn) "on" else "off"
            val previousState = if (isOn) "off" else "on"
            analytics.track(
                EventToProvider.caller_id_phonebook_toggled,
                mapOf("new_state" to newState, "previous_state" to previousState)
            )
            true
        }
    }

    /**
     * Every attempt is tracked with the raw new value and the premium flag. Turning off, or
     * turning on as a premium user, is allowed. Otherwise the toggle is blocked and the purchase
     * screen opens with request code 2. Once the user returns, onResume reads the stored flag
     * again.
     */
    private fun bindOutgoingThemeToggle() {
        showThemeOnOutgoingCalls.setOnPreferenceChangeListener { _, newValue ->
            val newToggleValue = newValue as? Boolean
            analytics.track(
                EventToProvider.settings_outgoing_theme_toggle_changed,
                mapOf("new_state" to newValue, "is_premium" to FeatureFlags.isPremium())
            )

            if(newToggleValue == false || FeatureFlags.isPremium()) {
                return@setOnPreferenceChangeListener true
            }

            val intent = BillingActivity.createIntent(
                context = requireActivity(),
                prePurchaseScreen = PrePurchaseScreen.THEME_SETTINGS
            )

            // 2 is the request code passed with the billing intent.
            startActivityForResult(intent, 2)
            false
        }
    }

    /**
     * The summary shows the label of the selected entry, not its stored value.
     */
    private fun bindSmsDuration() {
        val smsCallerIdDuration = findPreference<Preference>(R.string.com_dormezo_pref_sms_caller_id_duration) as ListPreference
        smsCallerIdDuration.summary = smsCallerIdDuration.entry

        smsCallerIdDuration.setOnPreferenceChangeListener { _, newValue ->
            smsCallerIdDuration.value = newValue as String // now the value is updated manually
            smsCallerIdDuration.summary = smsCallerIdDuration.entry
            true
        }
    }

    /**
     * The click listener only logs the toggle's state at click time. It returns false, leaving the
     * click unconsumed.
     */
    private fun bindSmsCallerId() {
        smsCallerIdCheckBox.setOnPreferenceClickListener {
            val context = requireContext()
            val toggleEnabled = smsCallerIdCheckBox.isEnabled
            val toggleChecked = smsCallerIdCheckBox.isChecked
            val permissionsGranted = DefaultSmsTypes.isSatisfied(requireActivity())
            RecentSmsLogger.logSmsToggleState(
                origin = "smsToggle.onClick",
                context = context,
                checkboxEnabled = toggleEnabled,
                checkboxChecked = toggleChecked,
                allSmsPermissionsGranted = permissionsGranted
            )
            false
        }

        // Turning off is always allowed. Turning on is allowed only when SMS permissions are
        // satisfied and, on API 33+, app notifications are on. Missing notifications fire the
        // keyed request, which onSmsNotificationPermissionResult answers. Missing SMS permissions
        // open PermissionDialogActivity through smsPermissionLauncher. Both cases block the change
        // and let the callback check the box later.
        smsCallerIdCheckBox.setOnPreferenceChangeListener { _, newValue ->
            RecentSmsLogger.d("smsToggle.onChange: requestedValue=$newValue")
            RecentSmsLogger.logSmsToggleState(
                origin = "smsToggle.onChange.before",
                context = requireContext(),
                checkboxEnabled = smsCallerIdCheckBox.isEnabled,
                checkboxChecked = smsCallerIdCheckBox.isChecked,
                allSmsPermissionsGranted = DefaultSmsTypes.isSatisfied(requireActivity())
            )
            if (newValue == false /*if turning off*/) {
                RecentSmsLogger.d("smsToggle.onChange: disabling allowed")
                return@setOnPreferenceChangeListener true
            }

            if (DefaultSmsTypes.isSatisfied(requireActivity())) {
                RecentSmsLogger.d("smsToggle.onChange: all SMS permissions granted")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val notificationManager = NotificationChannelSetup.notificationManagerFor(requireActivity())
                    if (!notificationManager.areNotificationsEnabled()) {
                        RecentSmsLogger.d("smsToggle.onChange: notifications disabled on T+, requesting POST_NOTIFICATIONS")
                        BundleBuilder()
                            .withKey("REQUEST_NOTIFICATION_PERMISSION_FOR_SMS_CALLER_ID")
                            .showInManager(this)
                        return@setOnPreferenceChangeListener false
                    }
                }
                RecentSmsLogger.d("smsToggle.onChange: enabling allowed")
                true
            } else {
                RecentSmsLogger.d("smsToggle.onChange: missing permissions, opening PermissionDialogActivity")
                PermissionDialogActivity.startIfNeededWithLauncher(
                    activity = requireActivity(),
                    fragment = this,
                    requestLauncher = smsPermissionLauncher,
                    permissionGroups = DefaultSmsTypes.requiredPermissions,
                    systemAlertPermissionRequired = DefaultSmsTypes.isOverlayRequired
                )
                return@setOnPreferenceChangeListener false
            }
        }
    }

    /**
     * A non-empty selection refreshes the summary. It also unchecks VoIP caller ID if notification
     * access is missing. An empty selection logs "disabled" and unchecks it, and the summary is
     * not updated. Returning true stores the selection either way.
     */
    private fun bindVoipApps() {
        voipEnabledApps.setOnPreferenceChangeListener { _, newValue ->
            val selectedApps = newValue as Set<String>
            if (selectedApps.isNotEmpty()) {
                updateVoipAppsSummary(selectedApps)
                if (!isNotificationAccessGranted()) {
                    voipCallerIdCheckBox.isChecked = false
                }
            } else {
                trackVoipSettingChanged("disabled")
                voipCallerIdCheckBox.isChecked = false
            }
            true
        }
        // The initial summary comes from the stored app set. A null or empty set lists every app.
        updateVoipAppsSummary(SettingsStore.voipCallerIdApps)
    }

    /**
     * Turning off is always allowed and tracked. Turning on with access runs
     * applyVoipCallerIdSettings and allows the change. Without access, the listener request is
     * started and the change is blocked.
     */
    private fun bindVoipCallerId() {
        voipCallerIdCheckBox.setOnPreferenceChangeListener { _, newValue ->
            if (newValue == false /*if turning off*/) {
                trackVoipSettingChanged("disabled")
                return@setOnPreferenceChangeListener true
            }

            if (isNotificationAccessGranted()) {
                applyVoipCallerIdSettings()
                true
            } else {
                showNotificationAccessRequest()
                false
            }
        }
    }

    /**
     * Works like bindDialerCallerIdTheme, but for the caller-ID category. Here the click handler
     * returns the chooser's true directly.
     */
    private fun bindCallerIdTheme() {
        if (CallerIdModule.isCallScreeningReady(requireActivity())) {
            callerIdTheme.setOnPreferenceClickListener {
                openCallerIdThemeChooser()
            }
        } else {
            val category = findPreference<Preference>(R.string.pref_caller_id_category) as PreferenceGroup
            category.removePreference(callerIdTheme)
        }
    }

    /**
     * Always returns false, so the preference never applies the change itself. Allowed changes are
     * written through isChecked, and the widget is told to reload. Turning on without stored
     * upload consent opens the terms screen, and onContactsUploadTermsResult checks the box if
     * consent is now stored.
     */
    private fun bindCallerIdEnabled() {
        callerIdEnabled.setOnPreferenceChangeListener { _, newValue ->
            if (newValue == true && !PrefsStore.isAllowedToUploadContacts) {
                callerIdTermsLauncher.launch(
                    Intent(
                        this.requireActivity(),
                        AcceptContactsUploadTermsActivity::class.java
                    )
                )
                return@setOnPreferenceChangeListener false
            } else {
                callerIdEnabled.isChecked = newValue == true
                CallsHistoryAppWidgetProvider.notifyHistoryChanged()
            }

            return@setOnPreferenceChangeListener false
        }
    }

    /**
     * Must run after bindPreferences, because every binder reads lateinit fields.
     * bindDefaultDialerFlow also needs defaultDialerFlow, which bindPreferences creates last.
     */
    private fun bindAllPreferences() {
        this.bindSmsCallerId()
        this.bindSmsDuration()
        this.bindVoipCallerId()
        this.bindDefaultDialerFlow()
        this.bindVoipApps()
        this.bindCallerIdEnabled()
        this.bindMissedCallReminder()
        this.bindCallerIdTheme()
        this.bindDeviceContactsCallerId()
        this.bindDialerCallScreen()
        this.bindDialpadCustomization()
        this.bindDialerCallerIdTheme()
        this.bindOutgoingThemeToggle()
        this.bindCallHistoryShortcut()
    }

    /**
     * Each lookup uses !! or a cast, so a key missing from caller_id_preferences, or a preference
     * of another type, throws here. Every lateinit field except the delegate and the launchers is
     * set in this method.
     */
    private fun bindPreferences() {
        smsCallerIdCheckBox = findPreference<Preference>(R.string.com_dormezo_pref_enable_sms_caller_id) as CheckBoxPreferenceEx
        callerIdTheme = findPreference<Preference>(R.string.pref__caller_id_theme)!!
        voipCallerIdCheckBox = findPreference<Preference>(R.string.com_dormezo_pref_enable_voip_caller_id) as CheckBoxPreferenceEx
        defaultDialerCheckBox = findPreference<Preference>(R.string.com_dormezo_pref_enable_default_dialer_experience) as CheckBoxPreferenceEx
        // The description is formatted with the app name.
        defaultDialerCheckBox.summary = getString(R.string.com_dormezo_pref_enable_default_dialer_experience_desc, getString(zendesk.support.R.string.app_name))


        // The full-screen permission listener always blocks the change and runs the prompt flow
        // instead.
        with(findPreference<Preference>(R.string.full_screen_permission_pref_key) as CheckBoxPreferenceEx) {
            isVisible = fullscreenPermissionHandler.shouldShowPrompt()
            setOnPreferenceChangeListener { _, _ -> onFullscreenPermissionChanged() }
        }

        dialerCallScreenCustomization = findPreference<Preference>(R.string.com_dormezo_pref_dialer_call_screen_customization)!!
        dialerDialpadCustomization = findPreference<Preference>(R.string.com_dormezo_pref_dialer_dialpad_customization)!!
        dialerCallerIdTheme = findPreference<Preference>(R.string.com_dormezo_pref_dialer_calls_themes)!!
        createCallHistoryShortcut = findPreference<Preference>(R.string.pref_create_call_history_shortcut)!!
        showThemeOnOutgoingCalls = findPreference<Preference>(R.string.com_dormezo_pref_enable_call_themes_for_outgoing_calls) as CheckBoxPreference
        callerIdEnabled = findPreference<Preference>(R.string.com_dormezo_pref_enable_during_call_experience) as CheckBoxPreference
        deviceContactsCallerIdCheckBox = findPreference<Preference>(R.string.com_dormezo_pref_enable_during_call_experience_for_device_contacts) as CheckBoxPreference
        voipEnabledApps = findPreference<Preference>(R.string.com_dormezo_pref_enable_voip_caller_id_apps) as MultiSelectListPreference
        dialerCategory = findPreference<Preference>(R.string.pref_default_dialer_category) as PreferenceCategory
        dialerCategory.isVisible = isCallerIdRemoteConfigEnabled() || isDefaultDialerRole()
        // Set to true for the SMS and VoIP toggles and false for the default dialer. The SMS and
        // VoIP toggles are the ones refreshPreferenceStates disables when permissions are missing.
        smsCallerIdCheckBox.setAlwaysAllowClickingEnabled(true)
        voipCallerIdCheckBox.setAlwaysAllowClickingEnabled(true)
        defaultDialerCheckBox.setAlwaysAllowClickingEnabled(false)
        // Seeded from the box's persisted value, before refreshAfterDialerRole corrects it in
        // bindDefaultDialerFlow.
        defaultDialerFlow = MutableStateFlow(defaultDialerCheckBox.isChecked)
    }

    private fun isCallerIdRemoteConfigEnabled(): Boolean = ConfigsRemoteFile.isDefaultDialerEnabled

    private fun isDefaultDialerRole(): Boolean = requireContext().isDefaultDialer
    private fun isDefaultDialerAvailable(): Boolean = requireContext().isDefaultDialerAvailable()

    /**
     * The ActivityResult is ignored. handleSmsPermissionResult checks permissions again itself.
     */
    private fun onSmsPermissionResult(result: ActivityResult) {
        handleSmsPermissionResult()
    }

    /**
     * Logs state before and after. If SMS permissions are still missing, nothing changes. If they
     * are granted but app notifications are off on API 33+, it fires the keyed request and leaves
     * the box unchecked, for onSmsNotificationPermissionResult to finish. Otherwise it checks the
     * box.
     */
    fun handleSmsPermissionResult() {
        val context = requireContext()
        RecentSmsLogger.logSmsToggleState(
            origin = "smsToggle.permissionResult.before",
            context = context,
            checkboxEnabled = smsCallerIdCheckBox.isEnabled,
            checkboxChecked = smsCallerIdCheckBox.isChecked,
            allSmsPermissionsGranted = DefaultSmsTypes.isSatisfied(requireActivity())
        )

        if (DefaultSmsTypes.isSatisfied(requireActivity())) {
            RecentSmsLogger.d("smsToggle.permissionResult: all SMS permissions granted")
            var requestedNotification = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val notificationManager = NotificationChannelSetup.notificationManagerFor(requireActivity())
                if (!notificationManager.areNotificationsEnabled()) {
                    RecentSmsLogger.d("smsToggle.permissionResult: notifications disabled on T+, requesting POST_NOTIFICATIONS")
                    BundleBuilder()
                        .withKey("REQUEST_NOTIFICATION_PERMISSION_FOR_SMS_CALLER_ID")
                        .showInManager(this)
                    requestedNotification = true
                }
            }

            if (!requestedNotification) {
                RecentSmsLogger.d("smsToggle.permissionResult: setting checkbox checked=true")
                smsCallerIdCheckBox.isChecked = true
            }
        } else {
            RecentSmsLogger.d("smsToggle.permissionResult: still missing SMS permissions")
        }

        RecentSmsLogger.logSmsToggleState(
            origin = "smsToggle.permissionResult.after",
            context = requireContext(),
            checkboxEnabled = smsCallerIdCheckBox.isEnabled,
            checkboxChecked = smsCallerIdCheckBox.isChecked,
            allSmsPermissionsGranted = DefaultSmsTypes.isSatisfied(requireActivity())
        )
    }

    /**
     * Answers the VoIP notification request. It checks the box only when both notification access
     * and app notifications are on. Otherwise it unchecks it.
     */
    private fun onCallerIdNotificationPermissionResult() {
        if (isNotificationAccessGranted() && NotificationChannelSetup.notificationManagerFor(
                requireActivity()
            ).areNotificationsEnabled()
        ) {
            trackVoipSettingChanged("enabled")
            voipCallerIdCheckBox.isChecked = true
        } else {
            voipCallerIdCheckBox.isChecked = false
        }
    }

    /**
     * Answers the SMS notification request. It only ever checks the box, and only when SMS
     * permissions are satisfied and app notifications are on. In every other case the box is left
     * as it was.
     */
    private fun onSmsNotificationPermissionResult() {
        if (DefaultSmsTypes.isSatisfied(requireActivity()) && NotificationChannelSetup.notificationManagerFor(
                requireActivity()
            ).areNotificationsEnabled()
        ) {
            smsCallerIdCheckBox.isChecked = true
        }
    }

    /**
     * The granted flag is ignored in favour of isNotificationAccessGranted, so access counted
     * through SystemNotificationsService also passes. On failure it unchecks the box and refreshes
     * the other toggles.
     */
    private fun onNotificationListenerPermissionResult(isPermissionGranted: Boolean) {
        Debug.Log.v("Settings", "notificationListenerPermissionDelegate: isNotificationAccessPermissionGrantedOrEnabled: " + isNotificationAccessGranted())
        if (isNotificationAccessGranted()) {
            applyVoipCallerIdSettings()
        } else {
            voipCallerIdCheckBox.isChecked = false
            refreshPreferenceStates()
        }
    }
    /**
     * The result code is ignored. Only the stored consent flag decides whether caller ID turns on.
     */
    private fun onContactsUploadTermsResult(result: ActivityResult) {
        if (PrefsStore.isAllowedToUploadContacts) {
            callerIdEnabled.isChecked = true
            CallsHistoryAppWidgetProvider.notifyHistoryChanged()
        }
    }

    /**
     * Returns false, so the checkbox never flips on its own. The prompt flow runs in a coroutine
     * tied to the fragment's lifecycle, and visibility is updated on the next resume.
     */
    private fun onFullscreenPermissionChanged(): Boolean {
        lifecycleScope.launch { fullscreenPermissionHandler.runPromptFlow(this@CallsSettingsFragment) }
        return false
    }

    private fun openCallerIdThemeChooser(): Boolean {
        val activity = requireActivity()
        startActivity(CallerIdThemeChooserActivity.createIntent(activity, CallerIdThemeChooserActivity.Source.CALLER_ID_SETTINGS))
        return true
    }

    /**
     * Opens the same chooser with the same source as openCallerIdThemeChooser.
     */
    private fun openDialerCallerIdThemeChooser(): Boolean {
        val activity = requireActivity()
        startActivity(CallerIdThemeChooserActivity.createIntent(activity, CallerIdThemeChooserActivity.Source.CALLER_ID_SETTINGS))
        return true
    }

    /**
     * Order matters: listeners are registered, keys are migrated before inflation, preferences are
     * looked up before the binders use them. rootKey is not used. The whole XML file is always
     * inflated.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        registerNotificationPermissionCallbacks()
        migrateVoipPreferences()
        setPreferencesFromResource(R.xml.caller_id_preferences, null)
        bindPreferences()
        bindAllPreferences()
    }

    /**
     * Registered only on API 33+, which matches every place a keyed notification request is fired.
     * The keys must equal the strings passed to withKey in the request code.
     */
    private fun registerNotificationPermissionCallbacks() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            BundleBuilder.registerListener(this, "REQUEST_NOTIFICATION_PERMISSION_FOR_NOTIFICATION_CALLER_ID") {
                onCallerIdNotificationPermissionResult()
            }
            BundleBuilder.registerListener(this, "REQUEST_NOTIFICATION_PERMISSION_FOR_SMS_CALLER_ID") {
                onSmsNotificationPermissionResult()
            }
        }
    }

    /**
     * Permissions, roles and premium status can change while the screen is hidden, so every resume
     * refreshes the toggles.
     */
    override fun onResume() {
        super.onResume()
        refreshPreferenceStates()
    }


}
