/*
 * Runs a permission request flow in a dedicated activity. Callers use the Launcher companion to
 * check whether the requested permission groups (and optionally the system alert window overlay
 * permission) are missing. If so, it starts the activity with the groups and flags packed as
 * intent extras. The activity reads those extras on creation and routes every decision through
 * handleIntent, which tries a runtime request, then the overlay screen, and otherwise shows
 * RequestPermissionsDialogFragment, whose button opens a settings screen. Both result callbacks
 * re-enter handleIntent with null groups so the stored state is used, and the activity finishes
 * with RESULT_OK or RESULT_CANCELED once nothing more is requested.
 */
package com.dormezo.activities.permission_dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.UiThread
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dormezo.caller_id.sms.debug.RecentSmsLogger
import com.dormezo.syncmeapp.R
import com.dormezo.utils.SystemAlertWindowPermissionUtil
import com.dormezo.utils.ThirdPartyIntentsUtil
import com.dormezo.utils.analytics.TrackableBaseActionBarActivity
import com.dormezo.utils.tryStartActivityForResult
import java.util.ArrayList
import unnamed.BaseDialogFragment
import unnamed.DialogListener
import unnamed.ExitedPermissionDialogItem
import unnamed.LogCategory
import unnamed.PermissionGroup
import unnamed.PermissionManager
import unnamed.dpToPx
import com.dormezo.syncmecore.utils.isFinishingOrDestroyed
import unnamed.log
import unnamed.Unreachable

/**
 * State is read from the intent in onCreateWithAllPermissionsGiven; runtimeRequestLaunched is the
 * only field changed afterwards, and it is not saved, so a recreated instance starts with it false
 * again.
 */
@SuppressLint("UseRequireInsteadOfGet")
class PermissionDialogActivity : TrackableBaseActionBarActivity() {

    /**
     * The three start methods share the same permission checks but differ in how the activity is
     * started (result launcher, request code or plain start) and in when they skip; createIntent
     * is the one place that builds the extras the activity reads back.
     */
    companion object Launcher {

        fun startIfNeededWithLauncher(activity: Activity?, fragment: Fragment?, requestLauncher: ActivityResultLauncher<Intent>, systemAlertPermissionRequired: Boolean, permissionGroups: Collection<PermissionGroup>?): Boolean {
            // Needs an activity or a fragment attached to one; with both null, or a detached
            // fragment, the !! throws NullPointerException.
            val context = activity ?: fragment!!.activity!!

            val hasPermission = PermissionManager.hasPermissionGroups(context, permissionGroups)
            val hasSystemAlertPermission = SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(context)
            RecentSmsLogger.d(
                "PermissionDialogActivity.startIfNeeded(fragment,launcher): " +
                    "hasPermissions=$hasPermission, hasSystemAlertPermission=$hasSystemAlertPermission, " +
                    "systemAlertRequired=$systemAlertPermissionRequired, groups=$permissionGroups"
            )
            // Returns false without launching when the groups are already granted, and also when
            // the overlay is required but not yet granted, so this variant only starts the flow
            // for missing groups once any required overlay is in place.
            if (hasPermission) {
                RecentSmsLogger.d("PermissionDialogActivity.startIfNeeded(fragment,launcher): skip launch, permissions already granted")
                return false
            }
            if (systemAlertPermissionRequired && !hasSystemAlertPermission) {
                RecentSmsLogger.d("PermissionDialogActivity.startIfNeeded(fragment,launcher): skip launch, system alert permission missing while required")
                return false
            }

            val intent = createIntent(context, systemAlertPermissionRequired, permissionGroups)
            requestLauncher.launch(intent)
            return true
        }

        fun startIfNeededForResult(activity: Activity?, fragment: Fragment?, requestId: Int, systemAlertPermissionRequired: Boolean, permissionGroups: Collection<PermissionGroup>?): Boolean {
            val context = activity ?: fragment!!.activity!!

            val hasPermission = PermissionManager.hasPermissionGroups(context, permissionGroups)
            val hasSystemAlertPermission = SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(context)
            RecentSmsLogger.d(
                "PermissionDialogActivity.startIfNeeded(fragment,startActivityForResult): " +
                    "hasPermissions=$hasPermission, hasSystemAlertPermission=$hasSystemAlertPermission, " +
                    "systemAlertRequired=$systemAlertPermissionRequired, requestId=$requestId, groups=$permissionGroups"
            )
            // The two alternatives reduce to hasPermission && hasSystemAlertPermission, so the
            // required flag does not change the outcome: groups granted, overlay not granted and
            // systemAlertPermissionRequired=false still launches the activity.
            if (hasPermission &&
                (systemAlertPermissionRequired && hasSystemAlertPermission ||
                    !systemAlertPermissionRequired && hasSystemAlertPermission)
            ) {
                return false
            }

            val intent = createIntent(context, systemAlertPermissionRequired, permissionGroups)
            // With a fragment the result goes to that fragment's onActivityResult under requestId,
            // otherwise to the activity's.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestId)
            } else {
                context.startActivityForResult(intent, requestId)
            }
            return true
        }

        fun startIfNeeded(activity: Activity, systemAlertPermissionRequired: Boolean, permissionGroups: Collection<PermissionGroup>?): Boolean {
            val hasPermission = PermissionManager.hasPermissionGroups(activity, permissionGroups)
            val hasSystemAlertPermission = SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(activity)
            RecentSmsLogger.d(
                "PermissionDialogActivity.startIfNeeded(activity): " +
                    "hasPermissions=$hasPermission, hasSystemAlertPermission=$hasSystemAlertPermission, " +
                    "systemAlertRequired=$systemAlertPermissionRequired, groups=$permissionGroups"
            )
            // Same skip rule as startIfNeededForResult; the activity is started without a request
            // code, so no result reaches the caller.
            if (hasPermission &&
                (systemAlertPermissionRequired && hasSystemAlertPermission ||
                    !systemAlertPermissionRequired && hasSystemAlertPermission)
            ) {
                return false
            }
            activity.startActivity(createIntent(activity, systemAlertPermissionRequired, permissionGroups))
            return true
        }

        /**
         * Groups are copied into an ArrayList so they can be stored as a Serializable extra; a
         * null collection adds no extra and the activity then reads null groups. The rationale
         * flag is added only when given, and a missing extra is read as false.
         */
        fun createIntent(context: Context, systemAlertPermissionRequired: Boolean, permissionGroups: Collection<PermissionGroup>?, forceShowPermissionsRationale: Boolean? = null): Intent {
            val intent = Intent(context, PermissionDialogActivity::class.java)
            if (permissionGroups != null) {
                intent.putExtra("EXTRA_PERMISSIONS_TO_REQUEST", ArrayList(permissionGroups))
            }
            intent.putExtra("EXTRA_SYSTEM_ALERT_PERMISSION_REQUIRED", systemAlertPermissionRequired)
            if (forceShowPermissionsRationale != null) {
                intent.putExtra("EXTRA_FORCE_SHOW_RATIONALE", forceShowPermissionsRationale)
            }
            return intent
        }
    }

    private var permissionGroups: ArrayList<PermissionGroup>? = null
    private var systemAlertPermissionRequired: Boolean = false
    private var forceShowRationale: Boolean = false
    /**
     * Set once a runtime request was launched, so that a denial reported back through
     * onRequestPermissionsResult leads to the settings dialog instead of another runtime request.
     */
    private var runtimeRequestLaunched: Boolean = false

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)

        // The typed getSerializableExtra overload is used only above TIRAMISU, the untyped call
        // with a cast below it; any exception or wrong type leaves the groups null instead of
        // crashing.
        @Suppress("DEPRECATION")
        permissionGroups = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            runCatching { intent.getSerializableExtra("EXTRA_PERMISSIONS_TO_REQUEST", ArrayList::class.java) }.getOrNull() as? ArrayList<PermissionGroup>
        } else {
            runCatching { intent.getSerializableExtra("EXTRA_PERMISSIONS_TO_REQUEST") as? ArrayList<PermissionGroup> }.getOrNull()
        }
        systemAlertPermissionRequired = intent.getBooleanExtra("EXTRA_SYSTEM_ALERT_PERMISSION_REQUIRED", false)
        forceShowRationale = intent.getBooleanExtra("EXTRA_FORCE_SHOW_RATIONALE", false)
        RecentSmsLogger.d(
            "PermissionDialogActivity.onCreate: " +
                "savedState=${savedInstanceState != null}, " +
                "groups=$permissionGroups, " +
                "systemAlertRequired=$systemAlertPermissionRequired, " +
                "forceShowRationale=$forceShowRationale"
        )

        // A restored instance skips handleIntent so recreation does not start a second request;
        // the extras above are still re-read because the intent outlives recreation.
        if (savedInstanceState == null) {
            handleIntent(permissionGroups, systemAlertPermissionRequired)
        }
    }

    /**
     * Called from onCreate with the stored groups and from both result callbacks with null; each
     * call either starts one request or dialog and returns to wait for a callback, or finishes the
     * activity.
     */
    private fun handleIntent(requestedPermissionsGroups: ArrayList<PermissionGroup>?, systemAlertPermissionRequired: Boolean) {
        // Result callbacks can still arrive after finish was called; all work is skipped then.
        if (isFinishingOrDestroyed()) {
            return
        }
        // Callbacks pass null, so they fall back to the groups read in onCreate.
        val effectivePermissionGroups = requestedPermissionsGroups ?: this.permissionGroups
        val hasPermission = PermissionManager.hasPermissionGroups(this, effectivePermissionGroups)
        val hasSystemAlertPermission = SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(this)
        RecentSmsLogger.d(
            "PermissionDialogActivity.handleIntent: " +
                "requestedGroups=$requestedPermissionsGroups, " +
                "storedGroups=${this.permissionGroups}, " +
                "effectiveGroups=$effectivePermissionGroups, " +
                "hasPermissions=$hasPermission, " +
                "systemAlertRequiredArg=$systemAlertPermissionRequired, " +
                "systemAlertRequiredState=${this.systemAlertPermissionRequired}, " +
                "hasSystemAlertPermission=$hasSystemAlertPermission"
        )

        log(LogCategory.LOGIN, { "hasPermissions $hasPermission" })

        // Nothing left to request. Example: after the overlay screen, onActivityResult calls
        // handleIntent(null, false); with null or empty stored groups this branch decides the
        // result from the current grants and finishes.
        if ((effectivePermissionGroups.isNullOrEmpty()) && !systemAlertPermissionRequired) {
            // Checks the stored flag, not the argument, against the actual grant. So the overlay
            // only has to be granted when it was required.
            if (hasPermission && (!this.systemAlertPermissionRequired || hasSystemAlertPermission)) {
                RecentSmsLogger.d("PermissionDialogActivity.handleIntent: finish RESULT_OK (no more requests needed)")
                setResult(Activity.RESULT_OK)
            } else {
                RecentSmsLogger.d("PermissionDialogActivity.handleIntent: finish RESULT_CANCELED (permissions still missing)")
                setResult(Activity.RESULT_CANCELED)
            }
            finish()
            return
        }

        // A caller-forced rationale goes straight to the settings dialog while groups are missing,
        // skipping the runtime request.
        if (forceShowRationale && !hasPermission) {
            log(LogCategory.LOGIN, { "forceShowRationale" })
            RecentSmsLogger.d("PermissionDialogActivity.handleIntent: forceShowRationale path")

            showRequestDialog(effectivePermissionGroups, systemAlertPermissionRequired)
            return
        }

        // A runtime request was already made and permissions are still denied: fall back to the settings dialog.
        if (requestedPermissionsGroups == null && runtimeRequestLaunched && !hasPermission) {
            RecentSmsLogger.d("PermissionDialogActivity.handleIntent: permissions still denied after runtime request -> show settings fallback")
            showRequestDialog(effectivePermissionGroups, systemAlertPermissionRequired)
            return
        }

        // Try the standard runtime permission request first.
        when (PermissionManager.requestPermissionGroups(this, null, 1, effectivePermissionGroups)) {
            // Request code 1 ties this to onRequestPermissionsResult, which calls handleIntent
            // again; the activity stays open meanwhile.
            PermissionManager.PermissionRequestResult.REQUESTED_OR_SHOULD_BE_REQUESTED,
            PermissionManager.PermissionRequestResult.REQUESTED_OR_SHOULD_BE_REQUESTED_WITH_RATIONALE -> {
                runtimeRequestLaunched = true
                RecentSmsLogger.d("PermissionDialogActivity.handleIntent: runtime permission request launched")
                log(LogCategory.LOGIN, { "REQUESTED_OR_SHOULD_BE_REQUESTED_WITH_RATIONALE" })
                return
            }

            PermissionManager.PermissionRequestResult.ALREADY_GRANTED -> {
                RecentSmsLogger.d("PermissionDialogActivity.handleIntent: PermissionUtil says ALREADY_GRANTED")
                // When the overlay is required, requestSystemAlertPermissionIfNeeded may start the
                // overlay screen with request code 2; a true result keeps the activity open until
                // onActivityResult, otherwise the grants are rechecked and the activity finishes
                // now.
                val hadActionItToKeepInstance = systemAlertPermissionRequired && SystemAlertWindowPermissionUtil.requestSystemAlertPermissionIfNeeded(this, null, 2)
                if (!hadActionItToKeepInstance) {
                    // Uses the stored groups rather than effectivePermissionGroups; every caller
                    // passes either that stored list or null, so both name the same list here.
                    val hasPermission = PermissionManager.hasPermissionGroups(this, permissionGroups)
                    val hasSystemAlertPermission = SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(this)
                    if (hasPermission && (!this.systemAlertPermissionRequired || hasSystemAlertPermission)) {
                        RecentSmsLogger.d("PermissionDialogActivity.handleIntent: finish RESULT_OK after ALREADY_GRANTED")
                        setResult(Activity.RESULT_OK)
                    } else {
                        RecentSmsLogger.d("PermissionDialogActivity.handleIntent: finish RESULT_CANCELED after ALREADY_GRANTED check")
                        setResult(Activity.RESULT_CANCELED)
                    }
                    finish()
                }
                return
            }

            // The runtime prompt is not shown any more, so the user is sent towards settings
            // through the dialog.
            PermissionManager.PermissionRequestResult.REACHED_MAX_REQUESTS_COUNT -> {
                RecentSmsLogger.d("PermissionDialogActivity.handleIntent: REACHED_MAX_REQUESTS_COUNT, showing settings dialog")
                log(LogCategory.LOGIN, { "REACHED_MAX_REQUESTS_COUNT" })

                showRequestDialog(effectivePermissionGroups, systemAlertPermissionRequired)
                return
            }

            else -> Unreachable()
        }
    }

    /**
     * Does nothing once the activity has saved its state, so no fragment is added after that point
     * and the activity stays open without a dialog.
     */
    private fun showRequestDialog(requestedPermissionsGroups: ArrayList<PermissionGroup>?, systemAlertPermissionRequired: Boolean) {
        if (hasCalledOnSaveInstanceState) {
            return
        }
        val frag = RequestPermissionsDialogFragment()
        frag.putRequestArguments(requestedPermissionsGroups, systemAlertPermissionRequired)
        frag.show(this, RequestPermissionsDialogFragment.TAG)
    }

    // Request code 2 comes back from the system alert window screen, 1 from the app settings screens.
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        RecentSmsLogger.d("PermissionDialogActivity.onActivityResult: requestCode=$requestCode, resultCode=$resultCode")
        // If the overlay is still not granted the activity finishes without calling setResult, so
        // the caller gets whatever result was last set.
        if (requestCode == 2) {
            val hasSystemAlertPermission = SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(this)
            if (!hasSystemAlertPermission) {
                RecentSmsLogger.d("PermissionDialogActivity.onActivityResult: system alert still not granted -> finish")
                finish()
                return
            }

            RecentSmsLogger.d("PermissionDialogActivity.onActivityResult: system alert granted -> continue flow")
            // Passing false means that, once the groups are granted, the ALREADY_GRANTED branch
            // finishes without requesting the overlay again; its finish check still uses the
            // stored flag, now satisfied.
            handleIntent(null, false)
        }

        if (requestCode == 1) {
            // Coming back from settings with groups still missing ends the flow as cancelled
            // instead of prompting again.
            if (!PermissionManager.hasPermissionGroups(this, permissionGroups)) {
                RecentSmsLogger.d("PermissionDialogActivity.onActivityResult: back from app settings without required permissions -> finish RESULT_CANCELED")
                setResult(Activity.RESULT_CANCELED)
                finish()
                return
            }

           RecentSmsLogger.d("PermissionDialogActivity.onActivityResult: back from app settings with permissions granted -> continue flow")
           // With the groups granted, handleIntent continues with the stored overlay flag, so a
           // required overlay can still be requested before finishing.
           handleIntent(null, systemAlertPermissionRequired)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RecentSmsLogger.d("PermissionDialogActivity.onDestroy: isChangingConfigurations=$isChangingConfigurations")
        // Configuration changes destroy and recreate the activity, so the exit event is dispatched
        // only when the activity really goes away.
        if (!isChangingConfigurations) {
            ExitedPermissionDialogItem().dispatch()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        RecentSmsLogger.d(
            "PermissionDialogActivity.onRequestPermissionsResult: " +
                "requestCode=$requestCode, permissions=${permissions.joinToString()}, " +
                "grantResults=${grantResults.joinToString()}"
        )
        // Whatever the user chose, handleIntent decides next; since runtimeRequestLaunched is now
        // true, groups that are still denied lead to the settings dialog.
        if (requestCode == 1) {
            handleIntent(null, systemAlertPermissionRequired)
        }
    }

    /**
     * Settings-fallback dialog; its arguments carry the groups and overlay flag so it can be
     * rebuilt after recreation, and dismissing it without the positive button finishes the host
     * activity.
     */
    class RequestPermissionsDialogFragment : BaseDialogFragment() {

        companion object {
            val TAG = RequestPermissionsDialogFragment::class.java.canonicalName!!
        }

        private var permissionGroups: ArrayList<PermissionGroup>? = null
        private var systemAlertPermissionRequired: Boolean = false

        /**
         * Must be called before the fragment is shown, because onCreateDialog reads arguments with
         * !!. The groups use their own key, distinct from the activity's extra.
         */
        fun putRequestArguments(requestedPermissionsGroups: ArrayList<PermissionGroup>?, systemAlertPermissionRequired: Boolean) {
            val args = Bundle()
            if (requestedPermissionsGroups != null) {
                args.putSerializable("EXTRA_PERMISSION_GROUPS_TO_REQUEST", requestedPermissionsGroups)
            }
            args.putBoolean("EXTRA_SYSTEM_ALERT_PERMISSION_REQUIRED", systemAlertPermissionRequired)
            arguments = args
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val args = arguments!!
            // Same version split as in the activity: typed lookup above TIRAMISU, untyped cast
            // below, null on any failure.
            permissionGroups = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                runCatching {
                    args.getSerializable("EXTRA_PERMISSION_GROUPS_TO_REQUEST", ArrayList::class.java)
                }.getOrNull() as? ArrayList<PermissionGroup>
            } else {
                @Suppress("DEPRECATION")
                runCatching { args.getSerializable("EXTRA_PERMISSION_GROUPS_TO_REQUEST") as? ArrayList<PermissionGroup> }.getOrNull()
            }
            systemAlertPermissionRequired = arguments!!.getBoolean("EXTRA_SYSTEM_ALERT_PERMISSION_REQUIRED", false)
            RecentSmsLogger.d(
                "RequestPermissionsDialogFragment.onCreateDialog: " +
                    "groups=$permissionGroups, systemAlertRequired=$systemAlertPermissionRequired"
            )

            val dialogBuilder = AlertDialog.Builder(requireActivity())

            val dialogTitleTextView = TextView(requireContext())
            val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Title padding is 24dp left and right, 16dp on top and none at the bottom, converted
            // to pixels for the current density.
            val topPadding = dpToPx(dialogTitleTextView.context, 16)
            val horizontalPadding = dpToPx(dialogTitleTextView.context, 24)
            dialogTitleTextView.setPadding(horizontalPadding, topPadding, horizontalPadding, 0)
            dialogTitleTextView.layoutParams = layoutParams
            dialogTitleTextView.text = buildTitle(permissionGroups)
            dialogTitleTextView.setTextColor(ContextCompat.getColor(dialogTitleTextView.context, me.sync.tg.R.color.black_white))
            dialogTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            dialogTitleTextView.setTypeface(dialogTitleTextView.typeface, Typeface.BOLD)
            dialogBuilder.setCustomTitle(dialogTitleTextView)

            dialogBuilder.setMessage(buildMessage(permissionGroups))
            dialogBuilder.setPositiveButton(buildPositiveButtonText(permissionGroups)) { dialog, _ -> onPositivePressed(dialog) }

            setDialogListener(object : DialogListener() {
                // Tells onDismiss whether the dismissal followed the settings button; any other
                // dismissal finishes the activity, since no result would arrive to continue the
                // flow.
                private var positivePressed = false

                override fun onDismiss(dialog: DialogInterface) {
                    super.onDismiss(dialog)
                    // After a positive press the activity is kept alive so it can receive
                    // onActivityResult with request code 1.
                    if (!positivePressed && !activity.isFinishingOrDestroyed()) {
                        RecentSmsLogger.d("RequestPermissionsDialogFragment.onDismiss: dismissed without positive -> finish activity")
                        activity!!.finish()
                    }
                }

                override fun onPositivePressed(dialog: DialogInterface) {
                    positivePressed = true
                    super.onPositivePressed(dialog)
                    RecentSmsLogger.d("RequestPermissionsDialogFragment.onPositivePressed: opening app/system settings")

                    // Try the app details screen first, then fall back to the app management
                    // screens and finally to the general settings screen.
                    if (!activity!!.tryStartActivityForResult(
                            ThirdPartyIntentsUtil.prepareAppDetailsIntent(activity!!),
                            1
                        )
                    ) {
                        // Every screen is started with request code 1, so returning from any of
                        // them makes onActivityResult recheck the groups; the result of the last
                        // attempt is not checked.
                        if (!activity!!.tryStartActivityForResult(
                                Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"),
                                1
                            )
                        ) {
                            if (!activity!!.tryStartActivityForResult(
                                    Intent("android.settings.MANAGE_ALL_APPLICATIONS_SETTINGS"),
                                    1
                                )
                            ) {
                                activity!!.tryStartActivityForResult(
                                    Intent("android.settings.SETTINGS"),
                                    1
                                )
                            }
                        }
                    }
                }
            })

            return dialogBuilder.create()
        }

        /**
         * A single CONTACTS group gets its own message; otherwise each group's label goes on its
         * own line and the list is formatted into the generic description. Example: [CAMERA, SMS]
         * gives the two labels separated by one newline, none after the last. A null or empty list
         * formats an empty string. A group without a label calls Unreachable() and returns null
         * from buildMessage itself, since forEachIndexed is inline.
         */
        private fun buildMessage(permissionGroupsToRequest: List<PermissionGroup>?): String? {
            val messageFromPermissions: String
            if (permissionGroupsToRequest != null && permissionGroupsToRequest.size == 1) {
                when (permissionGroupsToRequest.firstOrNull()) {
                    PermissionGroup.CONTACTS -> {
                        return getString(R.string.com_dormezo_permissions_dialog_contacts_message)
                    }
                    else -> {}
                }
            }

            val sb = StringBuilder()
            permissionGroupsToRequest?.forEachIndexed { index, permissionGroup: PermissionGroup ->
                when (permissionGroup) {
                    PermissionGroup.CALENDAR -> sb.append(getString(R.string.com_dormezo_permission_group__calendar))
                    PermissionGroup.CAMERA -> sb.append(getString(R.string.com_dormezo_permission_group__camera))
                    PermissionGroup.CONTACTS -> sb.append(getString(R.string.com_dormezo_permission_group__contacts))
                    PermissionGroup.LOCATION -> sb.append(getString(R.string.com_dormezo_permission_group__location))
                    PermissionGroup.MICROPHONE -> sb.append(getString(R.string.com_dormezo_permission_group__microphone))
                    PermissionGroup.PHONE -> sb.append(getString(R.string.com_dormezo_permission_group__phone))
                    PermissionGroup.CALL_LOG -> sb.append(getString(R.string.com_dormezo_permission_group__call_log))
                    PermissionGroup.SENSORS -> sb.append(getString(R.string.com_dormezo_permission_group__sensors))
                    PermissionGroup.SMS -> sb.append(getString(R.string.com_dormezo_permission_group__sms))
                    PermissionGroup.AUDIO_FILES_OR_STORAGE -> sb.append(getString(R.string.com_dormezo_permission_group__storage))
                    else -> {
                        Unreachable()
                        return null
                    }
                }
                if (index != permissionGroupsToRequest.size - 1) {
                    sb.append('\n')
                }
            }
            messageFromPermissions = sb.toString()

            return getString(R.string.com_dormezo_permissions_dialog_desc, messageFromPermissions)
        }

        /**
         * Only a list of exactly one CONTACTS group gets the contacts title; any other list,
         * including null or empty, gets the generic title.
         */
        private fun buildTitle(permissionGroupsToRequest: List<PermissionGroup>?): String {
            return if (permissionGroupsToRequest != null && permissionGroupsToRequest.size == 1) {
                when (permissionGroupsToRequest.firstOrNull()) {
                    PermissionGroup.CONTACTS -> getString(R.string.com_dormezo_permissions_dialog_contacts_title)
                    else -> getString(R.string.com_dormezo_permissions_dialog_title)
                }
            } else {
                getString(R.string.com_dormezo_permissions_dialog_title)
            }
        }

        /**
         * Same one-CONTACTS rule as buildTitle; every other list gets the generic OK text.
         */
        private fun buildPositiveButtonText(permissionGroupsToRequest: List<PermissionGroup>?): String {
            if (permissionGroupsToRequest != null && permissionGroupsToRequest.size == 1) {
                @Suppress("WHEN_ENUM_CAN_BE_NULL_IN_JAVA")
                when (permissionGroupsToRequest.firstOrNull()) {
                    PermissionGroup.CONTACTS -> {
                        return getString(R.string.com_dormezo_permissions_dialog_contacts_positive_btn_text)
                    }
                    else -> {}
                }
            }
            return getString(R.string.com_dormezo_dialog_option_ok)
        }
    }
}
