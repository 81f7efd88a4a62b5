/*
 * Shows a tutorial dialog that offers to turn on the missed call assistant. Its positive button is
 * wired only after the dialog shows. A click calls startIfNeededForResult with request code 1,
 * then either enables the assistant at once or leaves onActivityResult to check the permissions.
 * onAssistantEnabled reads the entry screen stored by newInstance, logs analytics, shows
 * MissedCallAssistantDialogFragment, saves the enabled flag and dismisses.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.dormezo.activities.permission_dialog.PermissionDialogActivity
import com.dormezo.syncmeapp.R
import com.dormezo.syncmeapp.databinding.DialogMissedCallAssistantTutorialBinding
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics
import javax.inject.Inject

class MissedCallAssistantDialog : InjectableDialogFragment() {

    @Inject
    lateinit var analytics: Analytics

    /**
     * The same groups are requested on click and checked again in onActivityResult.
     */
    private val permissions = PermissionGroupDefaults.requiredPermissions

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A restored dialog has saved state, so the shown event is logged once and not again on
        // recreation.
        if (savedInstanceState == null)
            FireBaseAnalytics.trackMissedCallAssistantEvent(FireBaseAnalytics.MissedCallAssistantEvent.MISSED_CALL_ASSISTANT_TUTORIAL_DIALOG_FRAGMENT_SHOWN)

        val binding = DialogMissedCallAssistantTutorialBinding.inflate(layoutInflater)
        val dialogBuilder = AlertDialog.Builder(requireActivity())
        dialogBuilder.setBuilderBinding(binding)

        binding.descriptionTextView.text = getString(R.string.dialog_missed_call_assistant_tutorial__desc)

        binding.closeButton.setOnClickListener { dismiss() }

        // No listener here; the working handler is attached in the show listener below.
        dialogBuilder.setPositiveButton(
            R.string.turn_on, null
        )
        // With a null listener the Later button only dismisses the dialog.
        dialogBuilder.setNegativeButton(R.string.dialog_option_later, null)

        return dialogBuilder.create()
            .apply {
                // getButton returns null before the dialog is shown, and setting this click
                // listener replaces AlertDialog's default dismiss-on-click.
                setOnShowListener {
                    getButton(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener {
                        // request code 1 is checked again in onActivityResult
                        val permissionRequestedLaunched: Boolean =
                            PermissionDialogActivity.startIfNeededForResult(
                                null,
                                this@MissedCallAssistantDialog,
                                1,
                                false,
                                permissions
                            )

                        // False means no permission screen was launched, so the assistant is
                        // enabled immediately.
                        if (!permissionRequestedLaunched)
                            onAssistantEnabled()
                    }
                }
            }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If the groups are granted, the assistant is enabled; otherwise this dialog closes and
        // the denial dialog is shown.
        if (requestCode == 1) {
            if (PermissionManager.hasPermissionGroups(requireActivity(), permissions))
                onAssistantEnabled()
            else {
                dismiss()
                PermissionDeniedDialogFragment().showInActivity(requireActivity())
            }
        }
    }


    private fun onAssistantEnabled() {
        val arguments = ActivityUtils.argumentsOf(this)
        // Any failure reading the argument yields null, and analytics then gets a null screen
        // name.
        val preTutorialScreen: PreTutorialScreen? = runCatching {
            // The typed overload runs only above TIRAMISU (API 33); API 33 and below use the cast.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                arguments.getSerializable(EXTRA_PRE_TUTORIAL_SCREEN, PreTutorialScreen::class.java)
            }
            else {
               arguments.getSerializable(EXTRA_PRE_TUTORIAL_SCREEN) as? PreTutorialScreen
            }
        }.getOrNull()
        FireBaseAnalytics.trackMissedCallAssistantEvent(
            FireBaseAnalytics.MissedCallAssistantEvent.MISSED_CALL_ASSISTANT_TUTORIAL_DIALOG_FRAGMENT__TURNED_ON_ASSISTANT,
            preTutorialScreen?.name
        )
        analytics.track(EventToProvider.missed_call_assistant_success)
        // The follow-up dialog is shown before the flag is saved and this dialog is dismissed.
        MissedCallAssistantDialogFragment().showInActivity(requireActivity())
        SettingsStore.setMissedCallAssistantEnabled(true)
        dismiss()
    }

    enum class PreTutorialScreen {
        AFTER_CALL,
        SETTINGS,
        NAVIGATION_DRAWER
    }

    companion object {
        private const val EXTRA_PRE_TUTORIAL_SCREEN = "EXTRA_PRE_TUTORIAL_SCREEN"

        /**
         * The screen is stored as a Serializable argument and read back in onAssistantEnabled.
         */
        fun newInstance(preTutorialScreen: PreTutorialScreen) = MissedCallAssistantDialog().also {
            ActivityUtils.argumentsOf(it).putSerializable(
                EXTRA_PRE_TUTORIAL_SCREEN,
                preTutorialScreen
            )
        }
    }
}
