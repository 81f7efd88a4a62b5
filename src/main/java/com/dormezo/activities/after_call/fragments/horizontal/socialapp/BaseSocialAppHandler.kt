/*
 * Checks whether an app from the subclass's package set can handle the contact's number, reports
 * the result through notifyAvailability, and opens that app on request. setup must be called
 * first: it ties a check to every resume of the fragment, listens for app installs and removals
 * until pause, and starts a background lookup. Both the lookup and updateButton fill
 * normalizedPhone and packageName, which openApp reads. Until packageName is set, openApp reports
 * the app as unavailable and returns false.
 */
package com.dormezo.activities.after_call.fragments.horizontal.socialapp

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.dormezo.activities.after_call.fragments.horizontal.HorizontalStyleAfterCallFragment
import com.dormezo.activities.after_call.fragments.horizontal.actions.SocialAppsManager
import com.dormezo.listeners.AppInstalledOrRemovedReceiver
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.tryStartActivity
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.DispatcherProvider
import unnamed.PhoneHelper

abstract class BaseSocialAppHandler(
    val fragment: HorizontalStyleAfterCallFragment,
    val socialAppsManager: SocialAppsManager
) {

    /**
     * These cached values are written on the main thread by setup's lookup and by updateButton,
     * and openApp reads them.
     */
    var normalizedPhone: String? = null
    var packageName: String? = null

    abstract val targetPackages: Set<String>
    abstract val analyticsEvent: String
    abstract val failedToOpenStringRes: Int
    abstract fun notifyAvailability(available: Boolean)
    abstract fun buildIntent(phoneNumber: String): Intent

    @SuppressLint("MissingPermission")
    fun setup() {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                updateButton()
                // The receiver is registered on each resume and unregistered on each pause, so
                // install changes are only seen while the fragment is resumed.
                appInstallReceiver.register(fragment.requireActivity())
            }

            override fun onPause(owner: LifecycleOwner) {
                fragment.requireActivity().unregisterReceiver(appInstallReceiver)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
            }
        })

        val contactPhoneNumber = fragment.contactPhoneNumber
        // Resolve the handling app in the background, then publish the result on the main thread
        fragment.lifecycleScope.launch(DispatcherProvider.io) {
            val phone = contactPhoneNumber?.let { PhoneHelper.normalizePhone(it) }

            // When the number is missing or cannot be normalized, the lookup stops here and
            // reports the app as unavailable.
            if (phone == null) {
                withContext(DispatcherProvider.main) {
                    packageName = null
                    notifyAvailability(false)
                }
                return@launch
            }

            // The first resolved activity whose package is in targetPackages wins, in the order
            // the package manager returns them. If none match, pkgName is null and the app is
            // reported as unavailable. A detached fragment ends the lookup without any report.
            val pkgName = try {
                fragment.requireActivity().packageManager
                    .queryIntentActivities(buildIntent(phone), 0)
                    .firstOrNull { targetPackages.contains(it.activityInfo.applicationInfo.packageName) }
                    ?.activityInfo?.applicationInfo?.packageName
            } catch (e: IllegalStateException) {
                // The fragment is no longer attached to an activity
                return@launch
            }

            withContext(DispatcherProvider.main) {
                normalizedPhone = phone
                packageName = pkgName
                notifyAvailability(pkgName != null)
            }
        }
    }

    fun openApp(): Boolean {
        // If no lookup has stored a number yet, the fragment's number is normalized on the spot.
        val phone = normalizedPhone ?: fragment.contactPhoneNumber?.let { PhoneHelper.normalizePhone(it) }
        val pkgName = packageName

        if (phone.isNullOrEmpty() || pkgName.isNullOrEmpty()) {
            notifyAvailability(false)
            return false
        }

        FireBaseAnalytics.trackFirebaseEvent(analyticsEvent)

        val intent = buildIntent(phone)
        // Restricting the intent to the resolved package means no other app that handles this
        // intent can receive it.
        intent.setPackage(pkgName)

        val success = fragment.tryStartActivity(intent)
        if (!success) {
            Toast.makeText(fragment.requireActivity(), failedToOpenStringRes, Toast.LENGTH_SHORT).show()
        }
        return success
    }

    /**
     * This does the same resolution as setup, but runs synchronously on the caller's thread, both
     * on resume and on install broadcasts.
     */
    fun updateButton() {
        val number = fragment.contactPhoneNumber?.let { PhoneHelper.normalizePhone(it) }
        if (number == null) {
            packageName = null
            notifyAvailability(false)
            return
        }

        normalizedPhone = number
        packageName = fragment.requireActivity().packageManager
            .queryIntentActivities(buildIntent(number), 0)
            .firstOrNull {
                targetPackages.contains(it.activityInfo.applicationInfo.packageName)
            }?.activityInfo?.applicationInfo?.packageName

        notifyAvailability(packageName != null)
    }

    /**
     * Every install or removal broadcast runs updateButton again, so availability follows apps
     * added or removed while the fragment is resumed.
     */
    private val appInstallReceiver = object : AppInstalledOrRemovedReceiver() {
        override fun onAppInstallationChanged() {
            updateButton()
        }
    }
}
