/*
 * Shows a screen that logs in to or out of one social network, configured by intent extras that
 * the Launcher companion writes. onCreateWithAllPermissionsGiven reads the network type and mode,
 * may show a dimmed progress overlay, and asks LoginOrLogoutViewModel to do the work. Its state
 * LiveData is observed by handleLoginResult, which turns SUCCESS into a result intent and ERROR
 * into a plain finish. When offline, a login first goes through a confirm dialog whose positive
 * button retries. onActivityResult forwards external login results to the network's manager, and
 * onDestroy may schedule a background sync.
 */
package com.dormezo.activities.social_network_login_or_logout

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.UiThread
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.dormezo.activities.networks_chooser_activity.NetworksChooserActivity
import com.dormezo.activities.social_network_login_or_logout.LoginOrLogoutViewModel.LoginState
import com.dormezo.general.enums.social_networks.SocialNetworkType
import com.dormezo.sn_managers.base.api.IViralSocialNetwork
import com.dormezo.sn_managers.no_access_fb.FacebookRestrictions
import com.dormezo.sync.sync_engine.SyncWorker
import com.dormezo.syncmeapp.R
import com.dormezo.utils.PhoneUtil
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.toAnalyticsValue
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.DialogListener
import unnamed.LogCategory
import unnamed.LoginDialogs
import unnamed.PrefsStore
import unnamed.SocialNetworkManagers
import unnamed.logi

@SuppressLint("UseRequireInsteadOfGet")
@AndroidEntryPoint
class SocialNetworkLoginOrLogoutActivity : Hilt_SocialNetworkLoginOrLogoutActivity() {
    @Inject
    lateinit var analytics: Analytics

    /**
     * Set from EXTRA_NETWORK_TYPE in onCreateWithAllPermissionsGiven; later methods read it with
     * !! and rely on that parse having succeeded.
     */
    private var networkType: SocialNetworkType? = null
    /**
     * Holds the post-login dialog of an IViralSocialNetwork so that onDestroy can dismiss it.
     */
    private var dialog: Dialog? = null
    private lateinit var viewModel: LoginOrLogoutViewModel

    private fun startActualLoginOrLogout(login: Boolean) {
        // The outcome does not come back as a return value; it arrives through the view model's
        // state observer.
        viewModel.requestLoginOrLogout(this, networkType!!, login, 1)
    }

    /**
     * A dismiss that is not preceded by a positive press finishes the activity. After a positive
     * press, the flag is cleared on dismiss, so the next dialog starts fresh.
     */
    private val dialogListener = object : DialogListener() {
        private var positiveChosen = false

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            if (!positiveChosen) {
                finish()
            }
            positiveChosen = false
        }

        override fun onPositivePressed(dialog: DialogInterface) {
            super.onPositivePressed(dialog)
            positiveChosen = true
            // Reruns the whole check: if the device is still offline, requestLogin shows the
            // dialog again; otherwise it starts the real login.
            onDialogPositive(this@SocialNetworkLoginOrLogoutActivity)
        }
    }


    /**
     * When offline, no login is attempted; the confirm dialog is shown and its positive button
     * calls back here. When online, the view model starts the login immediately.
     */
    private fun requestLogin() {
        if (!PhoneUtil.isInternetOn(this)) {
            with(LoginDialogs.ConfirmAndLoginToFacebookDialog()) {
                setDialogListener(dialogListener)
                show(this@SocialNetworkLoginOrLogoutActivity, LoginDialogs.ConfirmAndLoginToFacebookDialog.TAG)
            }
        } else {
            startActualLoginOrLogout(true)
        }
    }

    override fun finish() {
        super.finish()
        // Removes the exit transition.
        overridePendingTransition(0, 0)
    }

    override fun handleOnBackPressed() = true

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        SocialNetworkManagers.getManager(networkType!!)?.onActivityResult(requestCode, resultCode, data)
        if (networkType == SocialNetworkType.TELEGRAM && resultCode == RESULT_OK) {
            analytics.track(event = EventToProvider.Telegram_login_completed)
            if (PrefsStore.callHistoryTelegramBannerClicked) {
                analytics.track(
                    event = EventToProvider.call_history_banner_converted,
                    params = mapOf(
                        "banner_type" to "telegram_sync",
                        "conversion_type" to "telegram_sync_started",
                        "sub_screen_name" to "call_history",
                    ),
                )
            }

            // A pending notification type is reported once and then cleared, so a later Telegram
            // login is not credited to the same notification.
            PrefsStore.contextNotificationTelegramPendingType?.let { type ->
                analytics.track(
                    event = EventToProvider.context_notification_conversion,
                    params = mapOf(
                        "notification_type" to type,
                        "conversion_type" to "telegram_connected",
                    ),
                )
                PrefsStore.contextNotificationTelegramPendingType = null
            }

            // Reset after every successful Telegram result, whether or not the banner flag was
            // set.
            PrefsStore.callHistoryTelegramBannerClicked = false
        }
        setResult(resultCode, Intent().putExtra(Launcher.EXTRA_NETWORK_TYPE, networkType))
    }

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)

        val viralAfterLogin = intent.getBooleanExtra(Launcher.EXTRA_VIRAL_AFTER_LOGIN, false)

        // ViewModelProvider returns the same view model across configuration changes, and LiveData
        // gives its latest value to a new observer. So a state reached before recreation is
        // handled again by the new instance.
        viewModel = ViewModelProvider(this)[LoginOrLogoutViewModel::class.java].apply {
            state.observe(this@SocialNetworkLoginOrLogoutActivity) {
                handleLoginResult(this@SocialNetworkLoginOrLogoutActivity, viralAfterLogin, it)
            }
        }

        // Above TIRAMISU the typed getSerializableExtra is used; otherwise an untyped read is cast
        // with as?. runCatching turns any exception into null, so a missing or malformed extra
        // lands on the null branch below.
        networkType = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) intent.runCatching {
            getSerializableExtra(
                EXTRA_NETWORK_TYPE,
                SocialNetworkType::class.java,
            )
        }.getOrNull()
        else intent.runCatching { getSerializableExtra(EXTRA_NETWORK_TYPE) as? SocialNetworkType }
            .getOrNull()

        if (networkType == null) {
            Toast.makeText(
                this@SocialNetworkLoginOrLogoutActivity,
                R.string.activity_social_network_login_or_logout__error_no_network_to_handle,
                Toast.LENGTH_SHORT,
            ).show()
            // callingActivity is set only when this screen was started for a result. A plain
            // launch therefore always opens the chooser before finishing.
            if (callingActivity?.className == NetworksChooserActivity::class.java.canonicalName) {
                finish()
            } else {
                startActivity(
                    Intent(
                        this@SocialNetworkLoginOrLogoutActivity,
                        NetworksChooserActivity::class.java,
                    ),
                )
                finish()
            }

            return
        }

        overridePendingTransition(0, 0)

        // Both extras default to true, so an intent without them is treated as a login with
        // overlay.
        val isLogin = intent.getBooleanExtra(Launcher.EXTRA_LOGIN, true)
        val showProgressOverlay = intent.getBooleanExtra(Launcher.EXTRA_SHOW_PROGRESS_OVERLAY, true)

        if (isLogin) {
            // An unsupported network ends the screen with no toast and no result.
            if (!FacebookRestrictions.isNetworkSupported(networkType!!)) {
                finish()
                return
            }

            // The fragment manager may have restored the confirm dialog after recreation. It is
            // given this instance's listener so its callbacks reach this activity.
            val dialogFragment = supportFragmentManager.findFragmentByTag(LoginDialogs.ConfirmAndLoginToFacebookDialog.TAG)
                    as LoginDialogs.ConfirmAndLoginToFacebookDialog?


            if (showProgressOverlay) {
                // A semi-transparent black background sits behind the loading layout.
                window.setBackgroundDrawable(ColorDrawable(0x55000000))
                setContentView(R.layout.webview_login_loading)
            }

            dialogFragment?.setDialogListener(dialogListener)
            requestLogin()
        } else {
            if (showProgressOverlay) {
                window.setBackgroundDrawable(ColorDrawable(0x55000000))
                setContentView(R.layout.webview_login_loading)
            }

            // Logout starts at once, with no connectivity check.
            startActualLoginOrLogout(false)
            if (networkType == SocialNetworkType.TELEGRAM) {
                analytics.track(event = EventToProvider.Telegram_logout_attempted)
            }
        }
    }

    override fun onDestroy() {
        overridePendingTransition(0, 0)

        dialog?.dismiss()

        // The EXTRA_LOGIN default of true matches onCreate. A sync is scheduled only for a login
        // with the sync flag set and a manager reporting active, so a logout or a failed login
        // schedules none.
        if (intent.getBooleanExtra(Launcher.EXTRA_LOGIN, true) &&
            intent.getBooleanExtra(Launcher.EXTRA_DO_BACKGROUND_SYNC_UPON_SUCCESSFUL_LOGIN, false) &&
            SocialNetworkManagers.getManager(networkType!!)?.isActive == true
        ) {
            SyncWorker.scheduleSyncMaybeDeferred(this, true)
        }

        super.onDestroy()
    }

    companion object Launcher {
        private const val EXTRA_NETWORK_TYPE = "EXTRA_NETWORK_TYPE"
        private const val EXTRA_LOGIN = "EXTRA_LOGIN"
        private const val EXTRA_DO_BACKGROUND_SYNC_UPON_SUCCESSFUL_LOGIN =
            "EXTRA_DO_BACKGROUND_SYNC_UPON_SUCCESSFUL_LOGIN"
        private const val EXTRA_SHOW_PROGRESS_OVERLAY = "EXTRA_SHOW_PROGRESS_OVERLAY"
        private const val EXTRA_VIRAL_AFTER_LOGIN = "EXTRA_VIRAL_AFTER_LOGIN"

        /**
         * Called by the state observer for each value. null and IN_PROGRESS are ignored. ERROR
         * finishes without setting a result, so the caller sees RESULT_CANCELED unless
         * onActivityResult set one earlier.
         */
        private fun handleLoginResult(
            activity: SocialNetworkLoginOrLogoutActivity,
            viralAfterLogin: Boolean,
            state: LoginState?,
        ) {
            logi(LogCategory.LOGIN) { "succeededLoginOrLogout $state" }
            when (state) {
                null, LoginState.IN_PROGRESS -> {}
                LoginState.ERROR -> activity.finish()
                LoginState.SUCCESS -> with(activity) {
                    val resultIntent = Intent()
                        .putExtra(Launcher.EXTRA_NETWORK_TYPE, networkType)

                    // Tells a successful login from a successful logout; copying it into
                    // EXTRA_LOGIN lets the caller do the same.
                    val loggedIn = viewModel.loginRequested

                    resultIntent.putExtra(Launcher.EXTRA_LOGIN, loggedIn)

                    if (loggedIn) {
                        PrefsStore.setLoggedInToAnySocialNetworkSoFar(true)
                        networkType?.let {
                            analytics.track(
                                event = EventToProvider.success_account_connection,
                                params = mapOf(
                                    "account_type" to it.toAnalyticsValue(),
                                ),
                            )
                        }
                    }

                    // For a viral network, finishing waits until its dialog is dismissed, which
                    // then sets RESULT_OK with the same intent. The return skips the immediate
                    // finish below. A manager that is not an IViralSocialNetwork falls through.
                    if (loggedIn && viralAfterLogin) {
                        val viralSN = SocialNetworkManagers.getManager(networkType!!) as? IViralSocialNetwork
                        if (viralSN != null) {
                            val dialog = viralSN
                                .createDialogAfterLogin(activity)
                                .apply {
                                    setOnDismissListener {
                                        finishWithResult(activity, resultIntent, it)
                                    }
                                }
                            activity.dialog = dialog
                            dialog.show()
                            return
                        }
                    }
                    setResult(RESULT_OK, resultIntent)
                    finish()
                }
            }
        }

        private fun finishWithResult(
            activity: SocialNetworkLoginOrLogoutActivity,
            resultIntent: Intent,
            di: DialogInterface,
        ) {
            activity.setResult(RESULT_OK, resultIntent)
            activity.finish()
        }

        private fun onDialogPositive(activity: SocialNetworkLoginOrLogoutActivity) {
            activity.requestLogin()
        }

        /**
         * Reads the network type back from a result intent, using the same version-dependent read
         * as onCreate. Null data or a failed read gives null.
         */
        fun parseNetworkType(data: Intent?): SocialNetworkType? = data?.let {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                data.runCatching {
                    getSerializableExtra(
                        EXTRA_NETWORK_TYPE,
                        SocialNetworkType::class.java,
                    )
                }.getOrNull()
            } else {
                data.runCatching { getSerializableExtra(EXTRA_NETWORK_TYPE) as? SocialNetworkType }
                    .getOrNull()
            }
        }

        /**
         * Marks the intent as a login, with background sync after success left to the caller. It
         * returns the same intent so that setFlags can be chained.
         */
        fun putLoginExtras(
            intent: Intent,
            networkType: SocialNetworkType,
            showProgressOverlay: Boolean,
            doBackgroundSyncUponSuccessfulLogin: Boolean,
            viralAfterLogin: Boolean = false,
        ) = intent.apply {
            putExtra(EXTRA_DO_BACKGROUND_SYNC_UPON_SUCCESSFUL_LOGIN, doBackgroundSyncUponSuccessfulLogin)
            putExtra(EXTRA_NETWORK_TYPE, networkType)
            putExtra(EXTRA_LOGIN, true)
            putExtra(EXTRA_SHOW_PROGRESS_OVERLAY, showProgressOverlay)
            putExtra(EXTRA_VIRAL_AFTER_LOGIN, viralAfterLogin)
        }

        /**
         * Logout never asks for a background sync. It leaves EXTRA_VIRAL_AFTER_LOGIN unset, which
         * onCreate reads as false.
         */
        fun putLogoutExtras(
            intent: Intent,
            networkType: SocialNetworkType,
            showProgressOverlay: Boolean,
        ) {
            intent.putExtra(EXTRA_DO_BACKGROUND_SYNC_UPON_SUCCESSFUL_LOGIN, false)
            intent.putExtra(EXTRA_NETWORK_TYPE, networkType)
            intent.putExtra(EXTRA_LOGIN, false)
            intent.putExtra(EXTRA_SHOW_PROGRESS_OVERLAY, showProgressOverlay)
        }

        /**
         * Builds the login intent without starting it. When offline, it shows a toast and returns
         * null, which callers must handle. Background sync is always off here.
         */
        fun createLoginIntent(
            activity: Activity?,
            fragment: Fragment?,
            networkType: SocialNetworkType,
            showProgressOverlay: Boolean,
            viralAfterLogin: Boolean,
        ): Intent? {
            // Uses the activity if given, else the fragment's host; it throws if both are null or
            // the fragment is detached.
            val context = (activity ?: fragment!!.activity)!!

            if (!PhoneUtil.isInternetOn(context)) {
                Toast.makeText(context, R.string.no_internet_connection_toast, Toast.LENGTH_LONG).show()
                return null
            }
            return putLoginExtras(
                Intent(context, SocialNetworkLoginOrLogoutActivity::class.java),
                networkType,
                showProgressOverlay,
                false,
                viralAfterLogin,
            ).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }

        /**
         * Makes the same offline check as createLoginIntent, but starts the activity for a result
         * and returns whether it did. Starting through the fragment delivers the result to the
         * fragment instead of its host.
         */
        fun startLoginIfOnline(
            activity: Activity?,
            fragment: Fragment?,
            requestCode: Int,
            networkType: SocialNetworkType,
            showProgressOverlay: Boolean,
            viralAfterLogin: Boolean = false,
        ): Boolean {
            val context = (activity ?: fragment!!.activity)!!

            if (!PhoneUtil.isInternetOn(context)) {
                Toast.makeText(context, R.string.no_internet_connection_toast, Toast.LENGTH_LONG).show()
                return false
            }

            val intent = putLoginExtras(
                Intent(context, SocialNetworkLoginOrLogoutActivity::class.java),
                networkType,
                showProgressOverlay,
                false,
                viralAfterLogin,
            ).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode)
            } else {
                context.startActivityForResult(intent, requestCode)
            }

            return true
        }

        /**
         * Starts a logout for a result without checking connectivity; the context is resolved the
         * same way as for login.
         */
        fun startLogoutForResult(
            activity: Activity?,
            fragment: Fragment?,
            requestCode: Int,
            networkType: SocialNetworkType,
            showProgressOverlay: Boolean,
        ) {
            val context = activity ?: fragment!!.activity

            val intent = Intent(context, SocialNetworkLoginOrLogoutActivity::class.java)
            putLogoutExtras(intent, networkType, showProgressOverlay)
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode)
            } else {
                context!!.startActivityForResult(intent, requestCode)
            }
        }
    }
}
