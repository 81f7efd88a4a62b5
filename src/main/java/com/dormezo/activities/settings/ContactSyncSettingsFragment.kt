/*
 * Contact sync settings screen on top of BasePreferenceFragment, with permission rules from
 * ContactsPermissionRule. It keeps references to the frequency list and three dependent options,
 * which are enabled only while the frequency isn't manual. Changes to Wi-Fi only, charging only or
 * frequency reschedule SyncWorker. A manual frequency is not applied directly: a confirmation
 * dialog appears, and its positive listener applies the choice. That listener is reattached to a
 * still-shown dialog when the screen is recreated.
 */
package com.dormezo.activities.settings

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle

import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.Preference

import com.dormezo.activities.settings.manage_accounts.ManageAccountsActivity
import com.dormezo.sync.sync_engine.SyncWorker
import com.dormezo.syncmeapp.R

import java.util.EnumSet

import unnamed.BaseDialogFragment
import unnamed.ContactsPermissionRule
import unnamed.DialogListener
import unnamed.PermissionType
import unnamed.PreferencesResource
import unnamed.PrefsStore
import com.dormezo.syncmecore.utils.isFragmentUnavailable as isActivityDead

@SuppressLint("UseRequireInsteadOfGet")
class ContactSyncSettingsFragment : BasePreferenceFragment() {

    @get:DrawableRes
    override val permissionIconRes: Int
        get() = R.drawable.contacts_permission

    override val requiredPermissions: EnumSet<PermissionType>?
        get() = ContactsPermissionRule.requiredPermissions

    override val requiresSystemAlertPermission: Boolean
        get() = ContactsPermissionRule.isOverlayRequired

    /**
     * These references are set in onCreatePreferences and read with !! inside listeners, which can
     * only fire after they are set.
     */
    private var syncOnlyOnWifiPreference: CheckBoxPreference? = null
    private var syncOnlyWhileChargingPreference: CheckBoxPreference? = null
    private var backgroundSyncNotificationsPreference: Preference? = null
    private var syncFrequencyPreference: ListPreference? = null

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.setPreferencesFromResource(PreferencesResource.syncPreferencesXml, null)
        // Must be assigned before setupSyncFrequency, which dereferences it straight away.
        syncFrequencyPreference = requirePreference(R.string.pref_sync_frequency) as ListPreference
        setupSyncFrequency()

        // The overwrite option stays only while the old sync is in use.
        if (!PrefsStore.isUseOldSync) {
            requirePreference(R.string.pref_information_overwrite).also {
                preferenceScreen.removePreference(it)
            }
        }

        // The checked state is set, and so stored, before SyncWorker.scheduleSync runs; the
        // listener then returns true.
        syncOnlyOnWifiPreference = (requirePreference(R.string.pref_sync_only_on_wifi) as CheckBoxPreference).apply {
            setOnPreferenceChangeListener { _, newValue ->
                syncOnlyOnWifiPreference!!.isChecked = newValue as Boolean
                SyncWorker.scheduleSync(activity!!)
                true
            }
        }
        syncOnlyWhileChargingPreference = (requirePreference(R.string.pref_sync_only_while_charging) as CheckBoxPreference).apply {
            setOnPreferenceChangeListener { _, newValue ->
                syncOnlyWhileChargingPreference!!.isChecked = newValue as Boolean
                SyncWorker.scheduleSync(activity!!)
                true
            }
        }

        backgroundSyncNotificationsPreference = requirePreference(R.string.pref_background_sync_notifications)

        // Example: if the stored frequency equals the manual string, all three dependent options
        // start disabled.
        val manualSyncFrequencyValue = getString(R.string.pref_sync_frequency_manual)
        val preferenceEnabled = syncFrequencyPreference!!.value != manualSyncFrequencyValue
        syncOnlyOnWifiPreference!!.isEnabled = preferenceEnabled
        syncOnlyWhileChargingPreference!!.isEnabled = preferenceEnabled
        backgroundSyncNotificationsPreference!!.isEnabled = preferenceEnabled

        requirePreference(R.string.pref__social_networks_manage_accounts).setOnPreferenceClickListener {
            startActivity(Intent(context!!, ManageAccountsActivity::class.java))
            true
        }
    }

    private fun setupSyncFrequency() {
        syncFrequencyPreference!!.apply {
            summary = entry
        }

        // Runs only when the user confirms manual syncing; it applies the value, reschedules and
        // disables the dependent options, mirroring the non-manual branch below.
        val dialogListener: DialogListener = object : DialogListener() {
            override fun onPositivePressed(dialog: DialogInterface) {
                super.onPositivePressed(dialog)
                syncFrequencyPreference!!.apply {
                    value = getString(R.string.pref_sync_frequency_manual)
                    summary = entry
                }

                SyncWorker.scheduleSync(activity!!)
                syncOnlyOnWifiPreference!!.isEnabled = false
                syncOnlyWhileChargingPreference!!.isEnabled = false
                backgroundSyncNotificationsPreference!!.isEnabled = false
            }
        }

        // Every branch returns false, so the list never stores newValue itself; the value is
        // applied here or by the dialog listener. A dead activity rejects the change.
        syncFrequencyPreference!!.setOnPreferenceChangeListener { preference: Preference, newValue: Any? ->
            if (isActivityDead()) {
                return@setOnPreferenceChangeListener false
            }

            // For manual, only the dialog is shown; until OK is pressed the previous frequency
            // stays in place.
            if (newValue == getString(R.string.pref_sync_frequency_manual)) {
                val dialogFragment = ManualSyncConfirmDialog()
                dialogFragment.setDialogListener(dialogListener)
                dialogFragment.show(activity!!, ManualSyncConfirmDialog.tag)
                false
            } else {
                syncFrequencyPreference!!.value = newValue as String
                syncFrequencyPreference!!.summary = syncFrequencyPreference!!.entry
                SyncWorker.scheduleSync(activity!!)
                syncOnlyOnWifiPreference!!.isEnabled = true
                syncOnlyWhileChargingPreference!!.isEnabled = true
                backgroundSyncNotificationsPreference!!.isEnabled = true
                false
            }
        }

        // Must run after dialogListener exists; it gives a dialog that survived recreation the
        // current screen's listener.
        ManualSyncConfirmDialog.attachDialogListener(activity!!, dialogListener)
    }

    /**
     * Only an OK button is defined; any other way of closing leaves the frequency unchanged,
     * because the change listener returned false.
     */
    class ManualSyncConfirmDialog : BaseDialogFragment() {
        companion object {
            /**
             * Canonical class name used both when showing the dialog and when finding it again.
             */
            val tag: String = ManualSyncConfirmDialog::class.java.canonicalName!!

            /** Re-attaches the listener to a confirmation dialog that is still shown, e.g. after recreation. */
            fun attachDialogListener(activity: FragmentActivity, dialogListener: DialogListener?) {
                val existingFragment: Fragment? = activity.supportFragmentManager.findFragmentByTag(tag)
                // Dialogs already dismissed are skipped.
                if (existingFragment != null && existingFragment is ManualSyncConfirmDialog && !existingFragment.isDismissed) {
                    existingFragment.setDialogListener(dialogListener)
                }
            }
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(activity!!).apply {
            setTitle(R.string.activity_settings__manual_syncing_confirmation_dialog_title)
            setMessage(R.string.activity_settings__manual_syncing_confirmation_dialog_desc)
            setPositiveButton(R.string.dialog_option_ok) { dialog, _ -> onPositivePressed(dialog) }
        }.create()
    }

}
