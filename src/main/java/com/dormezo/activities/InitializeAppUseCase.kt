/*
 * Runs the app's startup work on the default dispatcher and reports whether the launch can go on
 * or the installed data is too old to upgrade. run reads registration and version codes from
 * PrefsStore, records splash and notification analytics, applies upgrades, starts background
 * warm-ups and purchase refreshes, and clears a first-launch flag kept in its own preferences
 * file. A companion flag is set once a run finishes or hits the old-version check, so later calls
 * in the process return Success at once. trackAppVersionChange runs last and uses the version
 * codes read earlier.
 */
package com.dormezo.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.ContextCompat
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.dormezo.promotion_notifications.PromoNotificationsManager
import com.dormezo.promotion_notifications.not_registered.NotRegisteredNotification
import com.dormezo.utils.NotificationListenerABTestUtil
import com.dormezo.utils.analytics.AdsGracePeriodHelper
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics
import com.dormezo.utils.withIoContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppUpgrader
import unnamed.BackgroundExecutors
import unnamed.BillingRepository
import unnamed.BillingService
import unnamed.DeviceInfo
import unnamed.FirstLaunchReporter
import unnamed.NewBadgeStore
import unnamed.PermissionManager
import unnamed.PrefKeys
import unnamed.PrefsStore
import unnamed.PromoTriggerObserver
import unnamed.RemoteConfigPrefs
import unnamed.SettingsStore
import unnamed.SocialNetworkManagers
import unnamed.SyncCoordinator
import unnamed.logThrowable

class InitializeAppUseCase @Inject constructor(private val context: Context,
                                               private val analytics: Analytics,
                                               private val appConfigs: NewBadgeStore,
                                               private val promoTriggerObserver: PromoTriggerObserver,
                                               private val generalController: FirstLaunchReporter,
                                               private val purchaseStorage: BillingRepository,
                                               private val purchaseManager: BillingService) {

    /**
     * Success carries the launching intent's data URI, which is null when there is none, and the
     * registration flag read at the start of run.
     */
    sealed class InitResult {
        data class Success(val data: Uri?,
                           val hasRegistered: Boolean) : InitResult()
        data object NeedsReInstallation : InitResult()
    }

    companion object {
        /**
         * Shared by every instance in the process and never reset here.
         */
        private var isInitialized = false
    }

    /**
     * Sends the event at most while the pref flag is set, and clears the flag even when contacts
     * are disabled. Example: registered, previous version 300, current 310, gives "existing"; the
     * same user with equal codes, or any unregistered user, gives "new".
     */
    private fun trackAppVersionChange(prevVersionCode: Int, currentApplicationVersionCode: Int) {
        val prefs = PrefsStore
        if (prefs.needToTrackCallerIdPhonebookNewDefaultValue) {
            if (SettingsStore.isDuringCallDeviceContactsEnabled()) {
                val upgradeOrFreshInstallStr = if (prefs.isRegistered && prevVersionCode != currentApplicationVersionCode) "existing" else "new"
                analytics.track(EventToProvider.caller_id_phonebook_default_on, mapOf("user_type" to upgradeOrFreshInstallStr))
            }
            prefs.needToTrackCallerIdPhonebookNewDefaultValue = false
        }
    }

    suspend fun run(intent: Intent, firstInit: Boolean): InitResult {
        return withContext(Dispatchers.Default) {
            val prefs = PrefsStore
            val hasRegistered = prefs.isRegistered
            // The early return still passes the current intent's data, so a later launch keeps its
            // URI.
            if (isInitialized) return@withContext InitResult.Success(intent.data, hasRegistered)
            if (!hasRegistered) {
                PromoNotificationsManager.INSTANCE.addInBackground(NotRegisteredNotification())
            }

            // The missing key defaults to true, so a fresh install counts as the first launch.
            val dafaultPrefs = context.getSharedPreferences("InitializeAppUseCase", Context.MODE_PRIVATE)
            val isFirstLaunch = dafaultPrefs.getBoolean("isFirstLaunch", true)

            val data = intent.data

            if (firstInit) {
                prefs.incrementSplashScreenShownCount()

                if (intent.getBooleanExtra("extra_opened_from_notification", false))
                    FireBaseAnalytics.trackPromoEvent(FireBaseAnalytics.PromoEvent.NOT_REGISTERED_NOTIFICATION_PRESSED)

                if (isFirstLaunch) {
                    // Only on the first launch. Example: a URI containing "fbrefferal" with path
                    // /abc/def stores "abc".
                    if (data != null && data.toString().contains("fbrefferal") && data.pathSegments.isNotEmpty())
                        prefs.fbReferral = data.pathSegments[0]
                }
            }

            val lastVersion = prefs.lastVersionCode
            val versionCode = prefs.versionCode

            // Upgrades from version 214 or older require a reinstall
            if (lastVersion != 0 && lastVersion != versionCode && lastVersion <= 214) {
                // Setting the flag here makes later calls in this process return Success rather
                // than this result. Example: last 200 and current 300 gives this result; last 0
                // skips the check.
                isInitialized = true
                return@withContext InitResult.NeedsReInstallation
            }

            AppUpgrader.upgrade(context, lastVersion, versionCode, appConfigs, promoTriggerObserver)

            val isExistingUser = NotificationListenerABTestUtil.isExistingUser()
            // Variants are assigned only to existing users on a real version change, not on fresh
            // installs.
            if (isExistingUser && lastVersion != 0 && lastVersion != versionCode) {
                NotificationListenerABTestUtil.assignVariantForExistingUser(analytics, versionCode)
            }

            // Fire-and-forget on the app scope, so run does not wait. Both results are discarded:
            // only the loading work done on the IO context matters.
            BackgroundExecutors.appScope.launch { withIoContext { SocialNetworkManagers } }
            BackgroundExecutors.appScope.launch { withIoContext { PhoneNumberUtil.getInstance().getCountryCodeForRegion(Locale.getDefault().country) } }

            // Return values are ignored, so these calls are made only for their side effects.
            DeviceInfo.getCpuCount()
            PermissionManager.getPermissionPreferences(context)

            purchaseStorage.refreshPurchases()
            purchaseManager.refreshPurchases()

            PrefKeys.initialize(context)

            val settingsStore = SettingsStore
            val remoteConfigPrefs = RemoteConfigPrefs

            // Checked on every full run, so sync starts once the permission has been granted.
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED){
                SyncCoordinator.scheduleSync()
            }

            if (isFirstLaunch) {
                // The flag is written before the first-launch tasks run, so if they throw, the
                // next launch is not treated as first.
                val sharedPreferencesEditor = dafaultPrefs.edit()
                sharedPreferencesEditor.putBoolean("isFirstLaunch", false)
                sharedPreferencesEditor.apply()
                AdsGracePeriodHelper.onFirstLaunch()
                generalController.runFirstLaunchTasks()
            } else {
                if (hasRegistered) {
                    // Only for registered users on later launches. Failures are logged and do not
                    // reach run.
                    BackgroundExecutors.appScope.launch { withIoContext { try { SyncCoordinator.scheduleRegistrationSync(isRightAwayAfterRegistration = false) } catch (e: Exception) { logThrowable(e) } } }
                }
            }

            trackAppVersionChange(lastVersion, versionCode)

            val result = InitResult.Success(data, hasRegistered)
            // Set only after every step returns. If an earlier step throws, the flag stays false
            // and the next call repeats the full run.
            isInitialized = true
            result
        }
    }
}
