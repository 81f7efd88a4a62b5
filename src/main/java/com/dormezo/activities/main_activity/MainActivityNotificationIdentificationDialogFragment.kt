/*
 * Shows a dialog asking the user to turn on notification access, with an allow button and a later
 * button. The companion check decides whether to show it at all. onAttach builds the permission
 * delegate first, because the button handlers and onDismiss all call it. When access is granted,
 * the delegate's callback stores the identification setting and shows a toast. onResume closes the
 * dialog once both the service and the access are on.
 */
package com.dormezo.activities.main_activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dormezo.caller_id.notifications.SystemNotificationsService
import com.dormezo.caller_id.notifications.ui.PermissionRequestDelegate
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.config.categories.impl.ShortcutPromptConfig
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.inflater
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ua.AppConfig
import unnamed.PermissionManager
import unnamed.SettingsStore

@AndroidEntryPoint
@SuppressLint("UseRequireInsteadOfGet")
class MainActivityNotificationIdentificationDialogFragment : Hilt_MainActivityNotificationIdentificationDialogFragment() {
    companion object {
        /**
         * Every clause must hold. With a prompt count of 1 the result is false. If the service is
         * enabled but access is missing, the result can still be true, because either gap is
         * enough.
         */
        fun shouldBeShown(context: Context): Boolean {
            return AppConfig.isSupported(context) &&
                    !ShortcutPromptConfig.isPromptShown() &&
                    (!SystemNotificationsService.isEnabled() || !PermissionManager.isNotificationAccessGranted(context)) &&
                    ShortcutPromptConfig.getPromptCount() >= 2
        }
    }

    @Inject
    lateinit var analytics: Analytics

    /**
     * This is assigned in onAttach. The click handlers and onDismiss depend on that having run
     * first.
     */
    private lateinit var delegate: PermissionRequestDelegate<MainActivityNotificationIdentificationDialogFragment>

    private val isPermissionAccessGranted: Boolean
        get() = PermissionManager.isNotificationAccessGranted(requireContext())

    private fun setupButtons(view: View) {
        view.findViewById<Button>(R.id.button_allow).setOnClickListener {
            FireBaseAnalytics.trackThirdPartyNotificationsIdentificationPressedOnEnabledInDialog()
            analytics.track(
                EventToProvider.notification_access_permission_shown,
                mapOf("view" to "Turn_On_Social Apps_ID_dialog")
            )

            // The hint toast is shown before the delegate is launched, so the message appears as
            // the request starts.
            Toast.makeText(
                requireContext(),
                getString(R.string.com_dormezo_allow_notification_access_toast, getString(R.string.app_name)),
                Toast.LENGTH_SHORT
            ).show()

            delegate.launch()
        }

        view.findViewById<Button>(R.id.button_deny).setOnClickListener {
            FireBaseAnalytics.trackThirdPartyNotificationsIdentificationPressedOnLaterInDialog()
            // The later button hands over to the delegate's deny path and only records the press
            // here.
            delegate.deny()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        delegate = PermissionRequestDelegate.create(
            fragment = this,
            onPermissionChecked = { permissionWasGranted ->
                if (permissionWasGranted) {
                    SettingsStore.setSystemNotificationIdentification(true)
                    Toast.makeText(requireContext(), getString(R.string.com_dormezo_fragment_history__enabled_third_party_app_notification_identification_toast), Toast.LENGTH_LONG).show()
                }
            }
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = requireContext().inflater.inflate(R.layout.fragment_history__notification_identification, null)

        val dialog = MaterialAlertDialogBuilder(requireActivity())
            .setView(view)
            .create().apply {
                // The buttons are wired when the dialog is shown, not while it is being built.
                setOnShowListener { setupButtons(view) }
            }

        // The window can be null, so the styling is skipped in that case. A transparent background
        // lets the inflated layout draw its own frame.
        dialog.window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setWindowAnimations(0)
        }

        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        delegate.onDismiss()
    }

    override fun onResume() {
        super.onResume()
        // nothing left to ask for once identification is enabled and access is granted
        if (SystemNotificationsService.isEnabled() && isPermissionAccessGranted) {
            // onResume runs again whenever the fragment comes back to the foreground, so this
            // check repeats after the user returns from elsewhere.
            dismiss()
        }
    }
}
