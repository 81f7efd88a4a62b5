package com.dormezo.activities.after_call.fragments.standard

import android.annotation.SuppressLint
import android.view.View
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.dormezo.listeners.AppInstalledOrRemovedReceiver
import com.dormezo.syncmeapp.R
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.tryStartActivity
import com.dormezo.syncmeapp.databinding.ActivityAfterCallStandardStyleBinding
import unnamed.PhoneHelper
import unnamed.setOnClick

/**
 * Comprehensive handler for WhatsApp functionality:
 * - Checks if an installed WhatsApp app can open a chat with the contact's phone number
 * - Shows/hides the WhatsApp button accordingly
 * - Opens deep link to WhatsApp chat
 * - Handles VoIP call detection (calls from WhatsApp app)
 * - Listens to app install/uninstall events to update button visibility
 *
 * Requirements:
 * - WhatsApp app must be installed on the device to open WhatsApp
 * - If WhatsApp is not installed, button is hidden
 * - Button is shown for both regular phone calls and VoIP calls from WhatsApp
 */
class WhatsAppHandler(private val fragment: StandardStyleAfterCallFragment, private val binding: ActivityAfterCallStandardStyleBinding) {

    /**
     * Re-evaluates button visibility when any app is installed or removed. It is registered only
     * between onResume and onPause.
     */
    private val appInstallReceiver = object : AppInstalledOrRemovedReceiver() {
        override fun onAppInstallationChanged() {
            updateWhatsAppButton()
        }
    }

    private fun handleChipClick(view: View) {
        fragment.trackAction("click_whatsapp")
        FireBaseAnalytics.trackFirebaseEvent("after_call_whatsapp_button_pressed")
        handleWhatsAppClick()
    }

    /**
     * Handles the WhatsApp button click
     * Attempts to open WhatsApp chat with the contact's phone number
     * If WhatsApp app is not available or can't be started, shows an error toast
     */
    private fun handleWhatsAppClick() {
        // Re-runs the check at click time instead of trusting the button state, because WhatsApp
        // may have been removed since the last check. The returned package is then used to target
        // the intent.
        val whatsAppPackage = updateWhatsAppButton()
        if (whatsAppPackage == null) {
            Toast.makeText(fragment.requireActivity(), R.string.failed_to_open_whatsapp_app, Toast.LENGTH_SHORT).show()
            return
        }

        // A non-null package above means this same number already normalized to a non-null value
        // in updateWhatsAppButton.
        val phoneNumber = PhoneHelper.normalizePhone(fragment.contactPhoneNumber)!!
        val intent = ThirdPartyIntentsUtil.prepareWhatsAppMessageIntent(phoneNumber)
        // Pins the intent to the variant found by the query, so it cannot resolve to a different
        // handler.
        intent.setPackage(whatsAppPackage)
        if (!fragment.tryStartActivity(intent, false)) {
            Toast.makeText(fragment.requireActivity(), R.string.failed_to_open_whatsapp_app, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns the package of the WhatsApp variant that handles the chat link for this contact, or
     * null. As a side effect it shows or hides the button. It runs at setup, on every resume, on
     * app install or remove, and on click.
     */
    private fun updateWhatsAppButton(): String? {
        // Format the contact's phone number for WhatsApp
        val originalPhoneNumber = PhoneHelper.normalizePhone(fragment.contactPhoneNumber)

        // If we don't have a valid phone number, hide the button
        if (originalPhoneNumber == null) {
            binding.whatsAppMessageButton.visibility = View.GONE
            return null
        }

        // For VoIP calls, only show button if the VoIP app is WhatsApp
        if (fragment.isVoipCall) {
            // The package from sbnPerson takes priority, and voipPackage is used only when
            // sbnPerson or its pkg is null.
            val voipPackage = fragment.sbnPerson?.pkg ?: fragment.voipPackage
            // Both the consumer and Business packages count as a WhatsApp call.
            val isWhatsAppCall = voipPackage == "com.whatsapp" || voipPackage == "com.whatsapp.w4b"

            if (!isWhatsAppCall) {
                binding.whatsAppMessageButton.visibility = View.GONE
                return null
            }
        }

        // Check if WhatsApp is installed and can open the deep link
        val whatsAppPackages = hashSetOf("com.whatsapp.w4b", "com.whatsapp")

        // Check if WhatsApp can handle the WhatsApp deep link
        val whatsAppIntent = ThirdPartyIntentsUtil.prepareWhatsAppMessageIntent(originalPhoneNumber)

        // This requires an installed app that actually resolves this link, not just a package that
        // is present.
        val resolveInfoList = fragment.requireActivity().packageManager.queryIntentActivities(whatsAppIntent, 0)
        // If both variants handle the link, the order of the query result decides which one is
        // used, not the set.
        val resolveInfo = resolveInfoList.firstOrNull { whatsAppPackages.contains(it.activityInfo.applicationInfo.packageName) }

        val whatsAppPackage = resolveInfo?.activityInfo?.applicationInfo?.packageName

        // Show button only if WhatsApp is installed
        binding.whatsAppMessageButton.visibility = if (whatsAppPackage != null) View.VISIBLE else View.GONE

        return whatsAppPackage
    }

    @SuppressLint("MissingPermission")
    fun setup() {
        // Register lifecycle observer to handle app install/uninstall events
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            // The register here and the unregister in onPause run as a balanced pair on each
            // resume and pause.
            override fun onResume(owner: LifecycleOwner) {
                // Update button visibility when fragment resumes
                updateWhatsAppButton()

                // Register receiver to listen for app install/uninstall events
                appInstallReceiver.register(fragment.requireActivity())
            }

            override fun onPause(owner: LifecycleOwner) {
                // Unregister receiver when fragment pauses
                fragment.requireActivity().unregisterReceiver(appInstallReceiver)
            }
        })

        // Initial check for WhatsApp button visibility
        updateWhatsAppButton()
        binding.whatsAppMessageButton.setOnClick { view -> handleChipClick(view) }
    }
}
