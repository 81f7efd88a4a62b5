/*
 * Keeps a LiveData-held click action for the after-call WhatsApp button in step with whether
 * either WhatsApp package can open a message to the contact. Each refresh formats the fragment's
 * contact number and asks the package manager which activities resolve the message intent. The
 * value becomes a Runnable bound to the matching package, or null if neither matches. setup checks
 * once right away, then re-checks on every resume. It listens for app installs and removals only
 * between resume and pause.
 */
package com.dormezo.activities.after_call.fragments.horizontal

import android.annotation.SuppressLint
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.dormezo.helpers.PhoneNumberFormatter
import com.dormezo.listeners.AppInstalledOrRemovedReceiver
import com.dormezo.syncmeapp.R
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.tryStartActivity

class WhatsAppHandler(private val fragment: HorizontalStyleAfterCallFragment,
                      private val whatsAppOnClickRunnableLiveData: MutableLiveData<Runnable>) {

    /**
     * Re-resolves the package when apps are added or removed, so installing or uninstalling
     * WhatsApp while the screen is resumed updates the button.
     */
    private val appInstallReceiver = object : AppInstalledOrRemovedReceiver() {
        override fun onAppInstallationChanged() {
            updateWhatsAppButton()
        }
    }

    /**
     * The package is captured when the Runnable is built, so the launch targets the variant found
     * at the last refresh; a failed start shows a toast instead.
     */
    private fun createWhatsAppClickRunnable(phone: String, packageName: String): Runnable {
        return Runnable {
            FireBaseAnalytics.trackFirebaseEvent("after_call_whatsapp_button_pressed")
            val newIntent = ThirdPartyIntentsUtil.prepareWhatsAppMessageIntent(phone)
            newIntent.setPackage(packageName)
            if (!fragment.tryStartActivity(newIntent)) {
                Toast.makeText(fragment.requireActivity(), R.string.failed_to_open_whatsapp_app, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * If the contact number is null or cannot be formatted, the LiveData is left at its previous
     * value rather than cleared.
     */
    private fun updateWhatsAppButton() {
        fragment.contactPhoneNumber?.let {
            PhoneNumberFormatter.formatPhoneNumber(it)?.let { phone ->
                val packageNames = hashSetOf("com.whatsapp.w4b", "com.whatsapp")
                // The first resolved activity whose package is in the set wins, so when both
                // variants are installed the choice follows the package manager's result order.
                val whatsAppWorks = ThirdPartyIntentsUtil.prepareWhatsAppMessageIntent(phone).let { intent ->
                    fragment.requireActivity()
                        .packageManager
                        .queryIntentActivities(intent, 0).firstOrNull {
                            packageNames.contains(it.activityInfo.applicationInfo.packageName)
                        }
                        ?.activityInfo
                        ?.applicationInfo
                        ?.packageName
                }
                // Null here tells observers that no WhatsApp variant can take the message.
                whatsAppOnClickRunnableLiveData.value = whatsAppWorks?.let { packageName ->
                    createWhatsAppClickRunnable(phone, packageName)
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun setup() {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                updateWhatsAppButton()
                // Registration happens on every resume and is undone on every pause, so at most
                // one registration is live at a time.
                appInstallReceiver.register(fragment.requireActivity())
            }

            override fun onPause(owner: LifecycleOwner) {
                fragment.requireActivity().unregisterReceiver(appInstallReceiver)
            }
        })

        // Gives the LiveData a value before the first resume occurs.
        updateWhatsAppButton()
    }
}
