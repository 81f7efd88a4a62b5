package com.dormezo.activities.system_alert_permission

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.UiThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.dormezo.activities.registration.popup.PipPopupActivity
import com.dormezo.syncmeapp.R
import com.dormezo.utils.SystemAlertWindowPermissionUtil
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Asks for the "draw over other apps" permission. The button opens the system overlay settings of
 * this app while the view model watches AppOps; once granted, the view model floats the helper
 * popup and starts this screen again with EXTRA_OPENED_AFTER_REQUESTED_SAW_PERMISSION, which closes
 * the popup and brings the user back. The screen returns RESULT_OK when the permission is granted.
 */
@AndroidEntryPoint
class SystemAlertPermissionActivity : Hilt_SystemAlertPermissionActivity() {

    private val viewModel: SystemAlertPermissionViewModel by viewModels {
        viewModelFactory { initializer { SystemAlertPermissionViewModel(applicationContext) } }
    }

    /**
     * Set once the settings screen was opened, so returning to this screen re-checks the grant.
     */
    private var openedSettings = false

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)

        if (intent.getBooleanExtra(EXTRA_OPENED_AFTER_REQUESTED_SAW_PERMISSION, false)) {
            // Started again by the view model after the grant: the helper popup goes away and the
            // instance that asked (below this one) finishes with the result on resume.
            PipPopupActivity.sendDestroyBroadcast(this)
            finish()
            return
        }

        if (SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(this)) {
            finishWithResult(true)
            return
        }

        openedSettings = savedInstanceState?.getBoolean(SAVED_STATE__OPENED_SETTINGS, false) ?: false

        setContentView(R.layout.activity_system_alert_permission)
        findViewById<View>(R.id.button_allow).setOnClickListener { openOverlaySettings() }
        findViewById<View>(R.id.notNowButton).setOnClickListener { finishWithResult(false) }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    if (state == SystemAlertPermissionViewModel.PermissionState.GrantedPermission) {
                        finishWithResult(true)
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!openedSettings || isFinishing) return

        if (SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(this)) {
            finishWithResult(true)
        } else {
            // Android 8.0 reports the grant late; the view model polls for a while.
            viewModel.startMonitoring()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(SAVED_STATE__OPENED_SETTINGS, openedSettings)
    }

    private fun openOverlaySettings() {
        val settingsIntent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:$packageName")
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            viewModel.startWatchingPermission()
        }
        openedSettings = true
        runCatching { startActivity(settingsIntent) }.onFailure {
            // No settings screen for this app: the generic overlay list is the only way left.
            runCatching { startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) }
        }
    }

    private fun finishWithResult(isGranted: Boolean) {
        setResult(if (isGranted) RESULT_OK else RESULT_CANCELED)
        finish()
    }

    companion object {
        const val EXTRA_OPENED_AFTER_REQUESTED_SAW_PERMISSION = "EXTRA_OPENED_AFTER_REQUESTED_SAW_PERMISSION"
        private const val SAVED_STATE__OPENED_SETTINGS = "SAVED_STATE__OPENED_SETTINGS"
    }
}
