/*
 * Routes the user from app launch to the right screen. On creation it keeps the system splash
 * visible until the ad-consent loading listener reports ready. If this activity is the task root,
 * it watches AfterCallViewModel state, starts loadAfterCall when that watching begins, and acts on
 * each state. A successful load leads to contact details, the ME card, the call log, registration
 * or the main screen; an outdated install shows a dialog. Otherwise the intent goes to deep-link
 * handling and the activity finishes.
 */
package com.dormezo.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.appcompat.app.AlertDialog
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.dormezo.activities.AfterCallViewModel.State
import com.dormezo.activities.caller_id_theme_chooser.CallerIdThemeChooserActivity
import com.dormezo.activities.contact_details.ContactDetailsActivity
import com.dormezo.activities.contact_details.ContactDetailsAnalyzer
import com.dormezo.activities.main_activity.MainActivity
import com.dormezo.activities.main_activity.MainActivityScreen
import com.dormezo.activities.registration.registration_activity.RegistrationActivity
import com.dormezo.ads.ad_consent.AdConsentManager
import com.dormezo.deeplink.DeepLinkActivity
import com.dormezo.sync.sync_model.SyncDeviceContact
import com.dormezo.syncmeapp.R
import com.dormezo.utils.Debug
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.flowOnIo
import com.dormezo.utils.isCallLogIntent
import com.dormezo.utils.tryStartActivity
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import unnamed.ActivityUtils
import unnamed.AppLogger
import unnamed.LogCategory
import unnamed.PermissionManager
import unnamed.PermissionType
import unnamed.PrefsStore
import unnamed.RateUsManager
import unnamed.RoleType
import unnamed.logInfo as getLogInfo
import java.util.EnumSet
import kotlin.time.Duration.Companion.seconds

@SuppressLint("CustomSplashScreen")
@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity() {

    /**
     * The view model's state drives both the pre-draw gate and the navigation in handleState.
     */
    private val viewModel: AfterCallViewModel by viewModels()

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        Debug.Log.v("debug", "onCreateWithAllPermissionsGiven ${intent?.getLogInfo()}")

        // The argument evaluates to 1000 milliseconds. The splash screen library re-checks the
        // keep-on-screen condition, so the splash stays up while isReady() is false.
        val onDoneLoadingListener = AdConsentManager.createOnDoneLoadingListener(1.seconds.inWholeMilliseconds)
        installSplashScreen().setKeepOnScreenCondition { !onDoneLoadingListener.isReady() }
        super.onCreateWithAllPermissionsGiven(savedInstanceState)

        if (isTaskRoot && intent != null) {
            // Returning false from a pre-draw listener cancels that frame. Drawing is therefore
            // held back for every state except NeedsReInstallation, so the reinstall dialog can
            // appear over drawn content. A success state never draws because it navigates away and
            // finishes.
            findViewById<View>(android.R.id.content).viewTreeObserver.addOnPreDrawListener {
                val currentState = viewModel.state.value
                val isStillLoading = when (currentState) {
                    State.Idle, State.Loading, State.NeedAutoRequestPhonePermissions -> true
                    is State.SucceededLoading -> true
                    State.NeedsReInstallation -> false
                }

                !isStillLoading
            }

            RateUsManager.onAppOpened()

            // Loading is triggered in onStart, so it only begins once the collector is attached
            // and no emission is missed. savedInstanceState == null tells the view model whether
            // this is a fresh creation rather than a recreation. launchIn(lifecycleScope) cancels
            // collection when the activity is destroyed.
            viewModel.state
                .flowOnIo()
                .onStart {
                    viewModel.loadAfterCall(intent, savedInstanceState == null)
                }
                .onEach { state ->
                    handleState(state)
                }
                .launchIn(lifecycleScope)
        } else {
            // Reached when another activity already owns the task, or when there is no intent.
            // Nothing is loaded and the splash closes right away.
            AppLogger.log(LogCategory.DEBUG, { logAlreadyRunningIntent(intent) })
            if (intent != null) {
                handleDeepLink(intent)
            }
            finish()
        }
    }

    /**
     * If onboarding is not done, the result is always registration. Otherwise the themes flag is a
     * one-shot: it is reset before returning, so the chooser opens on only one launch. The chooser
     * also needs the dialer role held; without it the main screen opens and the flag is still
     * spent.
     */
    private fun buildNextIntent(isOnboardingDone: Boolean): Intent {
        if (!isOnboardingDone) {
            return Intent(this, RegistrationActivity::class.java)
        }

        if (PrefsStore.shouldOpenCallThemesCustomizationOnNextAppOpen) {
            PrefsStore.shouldOpenCallThemesCustomizationOnNextAppOpen = false
            return if (PermissionManager.isRoleHeld(this, RoleType.ROLE_DIALER)) {
                CallerIdThemeChooserActivity.createIntent(this, CallerIdThemeChooserActivity.Mode.DIALER_CUSTOMIZATION_SETTINGS)
            } else {
                Intent(this, MainActivity::class.java).apply {
                    MainActivity.prepareIntent(this, false, null)
                }
            }
        } else {
            return Intent(this, MainActivity::class.java).apply {
                MainActivity.prepareIntent(this, false, null)
            }
        }
    }

    /**
     * Intents without extras are only logged and not passed to DeepLinkActivity.
     */
    private fun handleDeepLink(intent: Intent?) {
        AppLogger.log(LogCategory.DEBUG, { logDeepLinkIntent(intent) })
        if (intent != null && intent.extras != null) {
            DeepLinkActivity.handleIntentWithLink(this, intent)
        }
    }

    /**
     * Idle and Loading need no action, because the splash and pre-draw gate already cover them.
     * Phone permissions are requested with request code 1.
     */
    private fun handleState(state: State) {
        AppLogger.log(LogCategory.DEBUG, { logHandleState(state) })
        when (state) {
            State.Idle, State.Loading -> Unit
            is State.SucceededLoading -> goToNextActivity(state)
            State.NeedsReInstallation -> showTooOldVersionDialog()
            State.NeedAutoRequestPhonePermissions ->
                PermissionManager.requestPermissionGroups(this, null, 1, EnumSet.of(PermissionType.PHONE))
        }
    }

    private fun goToNextActivity(successState: State.SucceededLoading) {
        Debug.Log.v("debug", "goToNextActivity ${intent?.getLogInfo()}")
        val otherPersonUri = successState.data
        // Example: hasRegistered is true, uploads are allowed and the contacts permission was
        // since revoked, but contactsPermissionWasGranted is true. The result is still true. This
        // same value is later passed as isOnboardingDone, so false routes to registration.
        val allowedToUpload = successState.hasRegistered && (hasContactsPermission() || isAccountReady())
        // If the activity is already finishing or destroyed, the method returns without starting
        // anything.
        val baseIntent = if (!ActivityUtils.isDestroyedOrFinishing(this)) {
            var nextActivityIntent: Intent? = null
            if (otherPersonUri != null && intent.action == Intent.ACTION_VIEW) {
                val lastPathSegment = otherPersonUri.lastPathSegment
                val contactId = lastPathSegment?.toLongOrNull()
                try {
                    // Only a numeric last path segment that ContactsContract recognises as a
                    // profile id goes to the ME card. Any other view URI leaves nextActivityIntent
                    // null.
                    if (contactId != null && ContactsContract.isProfileId(contactId)) {
                        // Goes to ME card
                        nextActivityIntent = Intent(applicationContext, MainActivity::class.java)
                        try {
                            MainActivity.prepareIntent(nextActivityIntent, false, MainActivityScreen.ME_CARD)
                        } catch (e: NumberFormatException) {
                            // NOOP
                        }
                    }
                } catch (e: NumberFormatException) {
                    nextActivityIntent = null
                }

                // For a contacts-provider URI that is not the ME card, the lookup runs on the IO
                // dispatcher. The lifecycle is checked again afterwards because the activity may
                // have finished during the query. The early return stops the synchronous fallback
                // below from also starting an activity.
                if (nextActivityIntent == null && allowedToUpload && "content" == otherPersonUri.scheme && "com.android.contacts" == otherPersonUri.authority) {
                    lifecycleScope.launch {
                        val intent = withContext(Dispatchers.IO) {
                            resolveContactUri(otherPersonUri)
                        }
                        if (!ActivityUtils.isDestroyedOrFinishing(this@SplashActivity)) {
                            startNextActivity(intent ?: buildNextIntent(isOnboardingDone = allowedToUpload))
                        }
                    }
                    return
                }
            } else if (intent != null) {
                // Without view data, a call-log intent opens the main screen prepared for the call
                // log.
                val fromCallLog = intent.isCallLogIntent()
                if (fromCallLog) {
                    Debug.Log.v("SplashActivity", "CallLog intent detected")
                    nextActivityIntent = Intent(applicationContext, MainActivity::class.java).apply {
                        MainActivity.prepareCallLogIntent(this)
                    }
                }
            }
            nextActivityIntent
        } else {
            return
        }
        // Any case that picked no special screen falls back to buildNextIntent.
        startNextActivity(baseIntent ?: buildNextIntent(isOnboardingDone = allowedToUpload))
    }

    /**
     * Relies only on stored preferences, so it can be true even when the permission is not
     * currently held.
     */
    private fun isAccountReady(): Boolean {
        return PrefsStore.isAllowedToUploadContacts && PrefsStore.contactsPermissionWasGranted
    }

    private fun hasContactsPermission(): Boolean {
        return PrefsStore.isAllowedToUploadContacts && PermissionManager.hasPermissionGroup(this, PermissionType.CONTACTS)
    }

    /**
     * The launching intent's extras are copied into the next intent, so deep-link data reaches the
     * target. Finishing before overriding the transition gives a fade-out of the splash.
     */
    private fun startNextActivity(intentToUse: Intent) {
        intentToUse.putExtras(intent)
        startActivity(intentToUse)
        finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    @WorkerThread
    private fun loadContact(data: Uri): SyncDeviceContact? {
        return try {
            contentResolver.query(
                data, arrayOf(
                    "_id",
                    "lookup",
                    "display_name"
                ), null, null, null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    SyncDeviceContact().apply {
                        id = cursor.getLong(0).toString()
                        contactKey = cursor.getString(1)
                        displayName = cursor.getString(2)
                    }
                } else {
                    null
                }
            }
        } catch (error: Exception) {
            Debug.Log.v("SplashActivity", "failed to load contact from $data: $error")
            null
        }
    }

    @WorkerThread
    private fun resolveContactUri(data: Uri): Intent? {
        // Checks the type of the activity's own launching intent, not of the data parameter.
        // Anything other than a single-contact item returns null, and the caller then falls back
        // to buildNextIntent.
        if (intent.resolveType(this) == ContactsContract.Contacts.CONTENT_ITEM_TYPE) {
            val appIntent = loadContact(data)?.run {
                Intent(applicationContext, ContactDetailsActivity::class.java).apply {
                    ContactDetailsActivity.prepareIntent(
                        this,
                        this@run,
                        null,
                        ContactDetailsAnalyzer::class.java,
                    )
                }
            }
            return appIntent
        }
        return null
    }

    private fun showTooOldVersionDialog() {
        val appName = getString(R.string.app_name)
        // Every dismissal finishes the splash, whether by back, by tapping outside or after OK
        // opens the store.
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.activity_splash__too_old_version_dialog_title, appName))
            .setMessage(getString(R.string.activity_splash__too_old_version_dialog_message, appName))
            .setCancelable(true)
            .setPositiveButton(R.string.com_dormezo_dialog_option_ok) { _: DialogInterface?, _: Int -> openPlayStore() }
            .setOnDismissListener { finish() }
            .create()
            .show()
    }

    private fun openPlayStore() {
        val playStoreIntent = ThirdPartyIntentsUtil.prepareIntentToOpenGooglePlay()
        tryStartActivity(playStoreIntent)
    }

    companion object {

        /**
         * Builds an explicit intent with no extras, so the started splash follows the normal
         * routing with no special destination.
         */
        fun createIntent(context: Context): Intent =
            Intent(context, SplashActivity::class.java)
    }

    /**
     * These message builders are passed to AppLogger as lambdas, so each string is only built if
     * the logger invokes it.
     */
    private fun logDeepLinkIntent(intent: Intent?): String =
        "Try to handle deep link from splash, extras = ${intent?.extras}"

    private fun logHandleState(it: State): String =
        "handleState $it"

    private fun logAlreadyRunningIntent(result: Intent?): String =
        "App already running, intent extras = ${result?.extras?.getLogInfo()}"
}
