/*
 * Runs a transparent permission flow that asks for a set of runtime permission groups and,
 * optionally, the overlay (system alert window) permission, then finishes with RESULT_OK or
 * RESULT_CANCELED. The companion starters skip launching when everything is already held;
 * otherwise they pass the request as intent extras. onCreateWithAllPermissionsGiven reads those
 * extras into the two fields and starts requestMissingPermissions. Each permission callback or
 * activity result calls that method again with null groups, so every round re-checks the original
 * request held in the fields. When PermissionManager reports the request limit, a rationale dialog
 * sends the user to system settings, and the return re-enters the same loop.
 */
package com.dormezo.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.dormezo.syncmeapp.R
import unnamed.BaseDialogFragment
import unnamed.DialogListener
import com.dormezo.syncmecore.utils.isFinishingOrDestroyed
import com.dormezo.utils.SystemAlertWindowPermissionUtil
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity
import com.dormezo.utils.tryStartActivityForResult
import unnamed.ExitedPermissionDialogItem
import unnamed.PermissionGroup
import unnamed.PermissionManager

@SuppressLint("UseRequireInsteadOfGet")
class PermissionDialogActivity: TrackableBaseActionBarActivity(){

    /**
     * Original groups from the intent; kept because later rounds pass null and the final RESULT_OK
     * check must compare against what was first asked for.
     */
    private var requestedPermissionGroups: ArrayList<PermissionGroup>? = null
    /**
     * Original overlay requirement from the intent, also used in the final result check regardless
     * of the argument passed to a given round.
     */
    private var systemAlertPermissionRequired: Boolean = false

    /*****************************************************************************************************
     * Core
     ****************************************************************************************************/

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The runtime groups are not requested a second time; the null groups only let the overlay
        // step run (if required) or end the activity with a computed result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_RUNTIME_PERMISSIONS -> {
                requestMissingPermissions(null, systemAlertPermissionRequired)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_SYSTEM_ALERT_PERMISSION -> {
                // A refused overlay request ends the activity without calling setResult, so the
                // caller gets the default RESULT_CANCELED.
                if (!SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(this)) {
                    finish()
                    return
                }
            }
        }

        // After the overlay request the second argument is false, so the next round only computes
        // the result and finishes. After a return from settings (REQUEST_RUNTIME_PERMISSIONS) the
        // overlay flag is kept, so the overlay can still be requested. Example: required overlay,
        // user returns from settings -> requestMissingPermissions(null, true).
        when (requestCode) {
            REQUEST_SYSTEM_ALERT_PERMISSION,
            REQUEST_RUNTIME_PERMISSIONS -> {
                requestMissingPermissions(null, requestCode == REQUEST_RUNTIME_PERMISSIONS && systemAlertPermissionRequired)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Skipped on rotation and other configuration changes, so the exit event fires once per
        // real exit.
        if(!isChangingConfigurations){
            ExitedPermissionDialogItem().dispatch()
        }
    }

    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)

        // Null when the caller passed no groups; the cast is unchecked.
        requestedPermissionGroups = intent.getSerializableExtra(KEY_EXTRA_PERMISSIONS_TO_REQUEST) as ArrayList<PermissionGroup>?
        systemAlertPermissionRequired = intent.getBooleanExtra(KEY_EXTRA_SYSTEM_ALERT_PERMISSION_REQUIRED, false)

        // Only on a fresh start; after recreation the request already in progress continues, so no
        // second system dialog or rationale is opened.
        if(savedInstanceState == null) {
            requestMissingPermissions(requestedPermissionGroups, systemAlertPermissionRequired)
        }
    }

    /**
     * One round of the flow: it either finishes with a result, opens a request and waits for a
     * callback, or shows the rationale dialog. The parameter shadows the field of the same name;
     * the field always holds the original requirement.
     */
    private fun requestMissingPermissions(requestedPermissions: ArrayList<PermissionGroup>?, systemAlertPermissionRequired: Boolean){
        // Late callbacks can arrive while the activity is closing; acting on them would start new
        // requests or dialogs on a dead activity.
        if(isFinishingOrDestroyed(this)) return

        // Nothing is left to ask for in this round, so the outcome is decided from the current
        // grant state rather than from this round's arguments.
        if(requestedPermissions.isNullOrEmpty() && !systemAlertPermissionRequired){
            // RESULT_OK only when every originally requested group is held and the overlay
            // permission is granted whenever it is required.
            setResult(if(PermissionManager.hasPermissionGroups(this, requestedPermissionGroups) && (!this.systemAlertPermissionRequired || SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(this))) Activity.RESULT_OK else Activity.RESULT_CANCELED)
            finish()
            return
        }

        // Any result not matched below leaves the activity open; the flow then continues only from
        // onRequestPermissionsResult or onActivityResult.
        val result = PermissionManager.requestPermissionGroups(this, null, REQUEST_RUNTIME_PERMISSIONS, requestedPermissions)
        when(result){
            PermissionManager.PermissionRequestResult.REACHED_MAX_REQUESTS_COUNT -> {
                // Showing a fragment after state has been saved throws IllegalStateException, so
                // the dialog is skipped in that window.
                if(!hasCalledOnSaveInstanceState) {
                    val dialogFragment = PermissionRationaleDialogFragment()
                    dialogFragment.setPermissionArguments(requestedPermissions, systemAlertPermissionRequired)
                    dialogFragment.show(this, PermissionRationaleDialogFragment.TAG)
                }
            }
            PermissionManager.PermissionRequestResult.ALREADY_GRANTED -> {
                // When the overlay is required and its request was launched, the activity waits
                // for onActivityResult; otherwise the result is decided now.
                if(!(systemAlertPermissionRequired && SystemAlertWindowPermissionUtil.requestSystemAlertPermissionIfNeeded(this, null, REQUEST_SYSTEM_ALERT_PERMISSION))){
                    setResult(if(PermissionManager.hasPermissionGroups(this, requestedPermissionGroups) && (!this.systemAlertPermissionRequired || SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(this))) Activity.RESULT_OK else Activity.RESULT_CANCELED)
                    finish()
                }
            }
            else -> {}
        }
    }

    /*****************************************************************************************************
     * Dialogs
     ****************************************************************************************************/

    class PermissionRationaleDialogFragment: BaseDialogFragment() {

        /**
         * Filled from the fragment arguments in onCreateDialog, not from the setter, so the values
         * survive fragment recreation.
         */
        private var requestedPermissionGroups: ArrayList<PermissionGroup>? = null
        private var systemAlertPermissionRequired: Boolean = false

        /**
         * Must be called before show(); the values are stored as arguments, which the framework
         * keeps across recreation. Null groups omit the key, which later reads back as null.
         */
        fun setPermissionArguments(requestedPermissions: ArrayList<PermissionGroup>?, systemAlertPermissionRequired: Boolean){
            val bundle = Bundle()

            if(requestedPermissions != null){
                bundle.putSerializable(KEY_EXTRA_PERMISSION_GROUPS_TO_REQUEST, requestedPermissions)
            }

            bundle.putBoolean(KEY_EXTRA_SYSTEM_ALERT_PERMISSION_REQUIRED, systemAlertPermissionRequired)
            arguments = bundle
        }

        companion object {
            /**
             * Used as the fragment tag when showing the dialog.
             */
            val TAG: String = PermissionRationaleDialogFragment::class.java.canonicalName!!
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // Throws if setPermissionArguments was not called before the dialog was created.
            val arguments = arguments!!
            this.requestedPermissionGroups = arguments.getSerializable(KEY_EXTRA_PERMISSION_GROUPS_TO_REQUEST) as ArrayList<PermissionGroup>?
            this.systemAlertPermissionRequired = arguments.getBoolean(KEY_EXTRA_SYSTEM_ALERT_PERMISSION_REQUIRED, false)

            val activity = this.activity!!
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(R.string.com_dormezo_permissions_dialog_title)

            val permissionGroupsString = StringBuilder()

            // Builds one display name per line. Example: [CAMERA, SMS] gives the camera label, a
            // newline, then the SMS label. A group without a branch adds no text but still gets a
            // separator.
            requestedPermissionGroups?.let {
                val size = it.size
                it.forEachIndexed { index, permission ->
                    when (permission) {
                        PermissionGroup.CALL_LOG -> permissionGroupsString.append(getString(R.string.com_dormezo_permission_group__call_log))
                        PermissionGroup.CALENDAR -> permissionGroupsString.append(getString(R.string.com_dormezo_permission_group__calendar))
                        PermissionGroup.CAMERA -> permissionGroupsString.append(getString(R.string.com_dormezo_permission_group__camera))
                        PermissionGroup.CONTACTS -> permissionGroupsString.append(getString(R.string.com_dormezo_permission_group__contacts))
                        PermissionGroup.LOCATION -> permissionGroupsString.append(getString(R.string.com_dormezo_permission_group__location))
                        PermissionGroup.MICROPHONE -> permissionGroupsString.append(getString(R.string.com_dormezo_permission_group__microphone))
                        PermissionGroup.PHONE -> permissionGroupsString.append(getString(R.string.com_dormezo_permission_group__phone))
                        PermissionGroup.SENSORS -> permissionGroupsString.append(getString(R.string.com_dormezo_permission_group__sensors))
                        PermissionGroup.SMS -> permissionGroupsString.append(getString(R.string.com_dormezo_permission_group__sms))
                        PermissionGroup.STORAGE -> permissionGroupsString.append(getString(R.string.com_dormezo_permission_group__storage))
                        else -> {}
                    }

                    if(index != size - 1){
                        permissionGroupsString.append('\n')
                    }
                }
            }


            builder.setPositiveButton(R.string.com_dormezo_dialog_option_ok) { dialog, _ -> onPositivePressed(dialog) }
            // The listener tracks whether OK was pressed, so a dismissal can tell leaving the flow
            // apart from going to settings.
            setDialogListener(object : DialogListener() {

                private var positivePressed = false

                override fun onDismiss(dialog: DialogInterface) {
                    super.onDismiss(dialog)
                    // Closing the dialog any other way finishes the host without setResult, so the
                    // caller sees RESULT_CANCELED.
                    if (!positivePressed && !isFinishingOrDestroyed(this@PermissionRationaleDialogFragment.activity)) {
                        this@PermissionRationaleDialogFragment.activity!!.finish()
                    }
                }

                override fun onPositivePressed(dialog: DialogInterface) {
                    positivePressed = true
                    super.onPositivePressed(dialog)
                    val activity = this@PermissionRationaleDialogFragment.activity!!
                    // Tries the app details screen, then the application list, then general
                    // settings, moving on only when the previous start returns false. All use
                    // REQUEST_RUNTIME_PERMISSIONS, so returning runs another round through
                    // onActivityResult.
                    if (!activity.tryStartActivityForResult(ThirdPartyIntentsUtil.prepareAppDetailsIntent(activity), REQUEST_RUNTIME_PERMISSIONS)) {
                        if (!activity.tryStartActivityForResult(Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), REQUEST_RUNTIME_PERMISSIONS)) {
                            activity.tryStartActivityForResult(Intent(Settings.ACTION_SETTINGS), REQUEST_RUNTIME_PERMISSIONS)
                        }
                    }
                }
            })

            // The joined group names fill the placeholder in the description string.
            val desc = getString(R.string.com_dormezo_permissions_dialog_desc, permissionGroupsString.toString())
            builder.setMessage(desc)

            return builder.create()
        }
    }

    /*****************************************************************************************************
     * Utils
     ****************************************************************************************************/


    companion object Companion {

        private const val KEY_EXTRA_PERMISSIONS_TO_REQUEST = "EXTRA_PERMISSIONS_TO_REQUEST"
        /**
         * Key for the fragment arguments; separate from the activity extra key even though both
         * carry the same list.
         */
        private const val KEY_EXTRA_PERMISSION_GROUPS_TO_REQUEST = "EXTRA_PERMISSION_GROUPS_TO_REQUEST"
        private const val KEY_EXTRA_SYSTEM_ALERT_PERMISSION_REQUIRED = "EXTRA_SYSTEM_ALERT_PERMISSION_REQUIRED"

        /**
         * Request code for the overlay settings screen; its result alone can end the activity
         * early in onActivityResult.
         */
        private const val REQUEST_SYSTEM_ALERT_PERMISSION = 2
        /**
         * Shared by the runtime permission request and the settings screens opened from the
         * rationale dialog.
         */
        private const val REQUEST_RUNTIME_PERMISSIONS = 1

        /**
         * The groups are copied into an ArrayList so they can go in as a Serializable extra; null
         * groups add no extra.
         */
        @JvmStatic
        fun createIntent(context: Context, systemAlertPermissionRequired: Boolean, permissionGroups: Collection<PermissionGroup>?): Intent =
            Intent(context, PermissionDialogActivity::class.java).apply {

                permissionGroups?.let {
                    this.putExtra(KEY_EXTRA_PERMISSIONS_TO_REQUEST, ArrayList(it))
                }

                this.putExtra(KEY_EXTRA_SYSTEM_ALERT_PERMISSION_REQUIRED, systemAlertPermissionRequired)
            }

        @JvmStatic
        fun startForResult(activity: Activity?, fragment: Fragment?, requestId: Int, systemAlertPermissionRequired: Boolean, permissionGroups: Collection<PermissionGroup>?): Boolean {

            // The activity is used when given; otherwise the fragment's host is used, and both
            // null throws.
            val compatActivity = activity ?: fragment!!.activity!!
            // Returns false without launching only when the groups are held and the overlay
            // permission is granted, whatever value systemAlertPermissionRequired has.
            if(PermissionManager.hasPermissionGroups(compatActivity, permissionGroups) && SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(compatActivity)){
                return false
            }

            val intent = createIntent(compatActivity, systemAlertPermissionRequired, permissionGroups)
            // With a fragment, the result goes to the fragment's onActivityResult; otherwise it
            // goes to the activity.
            fragment?.startActivityForResult(intent, requestId) ?: compatActivity.startActivityForResult(intent, requestId)
            return true
        }

        /**
         * Same check as startForResult, but the result is delivered through the given launcher's
         * callback.
         */
        @JvmStatic
        fun launchWithLauncher(activity: Activity?, fragment: Fragment?, requestLauncher: ActivityResultLauncher<Intent>, systemAlertPermissionRequired: Boolean, permissionGroups: Collection<PermissionGroup>?): Boolean {

            val compatActivity = activity ?: fragment!!.activity!!
            if(PermissionManager.hasPermissionGroups(compatActivity, permissionGroups) && SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(compatActivity)){
                return false
            }

            requestLauncher.launch(createIntent(compatActivity, systemAlertPermissionRequired, permissionGroups))
            return true
        }

        /**
         * Fire-and-forget variant: the flow runs, but no result reaches the caller.
         */
        @JvmStatic
        fun start(activity: Activity, systemAlertPermissionRequired: Boolean, permissionGroups: Collection<PermissionGroup>?): Boolean {
            if(PermissionManager.hasPermissionGroups(activity, permissionGroups) && SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(activity)){
                return false
            }

            activity.startActivity(createIntent(activity, systemAlertPermissionRequired, permissionGroups))
            return true
        }
    }
}
