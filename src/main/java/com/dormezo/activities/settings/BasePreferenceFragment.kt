/*
 * Base settings screen that shows its preference list only while its permissions and terms
 * acceptance are in place, and a placeholder with a grant button otherwise. onCreateView builds a
 * view switcher holding both views and restores the last known granted state. onResume and any
 * fragment result under "request_permissions" both call updatePermissionState. That method
 * switches views and calls onPermissionStateChanged only when the state differs from the stored
 * flag. Subclasses override requiredPermissions, requiresSystemAlertPermission,
 * isSpecialAccessRequired and permissionIconRes to define what counts as granted. The grant button
 * sends the user to the terms screen first when needed, and onActivityResult then goes on to the
 * permission dialog.
 */
package com.dormezo.activities.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.setFragmentResultListener
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceScreen

import com.dormezo.activities.permission_dialog.PermissionDialogActivity
import com.dormezo.activities.registration.accept_terms_activity.AcceptContactsUploadTermsActivity
import com.dormezo.syncmeapp.R
import com.dormezo.utils.SystemAlertWindowPermissionUtil

import java.util.EnumSet

import unnamed.CallerIdModule
import unnamed.FragmentPreferenceWithPermissionsBinding
import unnamed.PermissionManager
import unnamed.PermissionType
import unnamed.PrefsStore
import unnamed.switchDisplayedChildById
import unnamed.switchDisplayedView

abstract class BasePreferenceFragment : PreferenceFragmentCompat() {

    companion object {
        /**
         * Saved-state key, so that after recreation a change that was already reported is not
         * reported again.
         */
        private const val KEY_LAST_PERMISSIONS_GRANTED = "last_permissions_granted"
        /**
         * Fragment result key; any result posted under it triggers a permission recheck, whatever
         * its contents.
         */
        private const val REQUEST_PERMISSIONS_KEY = "request_permissions"
        /**
         * Request code that onActivityResult matches to know the terms screen has returned.
         */
        private const val RC_ACCEPT_CONTACTS_UPLOAD_TERMS = 10
    }

    /**
     * Subclasses override this to name their runtime permissions; the base value of null is passed
     * unchanged to PermissionManager.hasPermissionGroups and
     * PermissionDialogActivity.startIfNeeded.
     */
    protected open val requiredPermissions: EnumSet<PermissionType>?
        get() = null

    /** Whether the user must accept the contacts upload terms before using this screen. */
    protected open val isSpecialAccessRequired: Boolean get() = true

    /**
     * When true, hasAllPermissions also requires the overlay permission and the permission dialog
     * is asked for it.
     */
    protected open val requiresSystemAlertPermission: Boolean get() = false

    /**
     * Icon shown in the no-permission placeholder; the base value is 0.
     */
    @get:DrawableRes
    protected open val permissionIconRes: Int
        get() = 0

    /**
     * List view built by PreferenceFragmentCompat; it becomes a child of the view switcher, and
     * the fragment returns the binding root instead.
     */
    protected lateinit var preferenceView: View

    /**
     * Last permission state passed to onPermissionStateChanged; it is compared on each check so
     * the hook fires only on a change.
     */
    private var lastPermissionsGranted = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPreferenceWithPermissionsBinding.inflate(inflater, container, false)
        // The preference view must exist before setupNoPermissionView adds it to the switcher.
        preferenceView = requireNotNull(super.onCreateView(inflater, container, savedInstanceState)) { "Preference view creation failed" }
        // On first creation the starting value comes from CallerIdModule.isSatisfied rather than
        // hasAllPermissions; if the two disagree, the first onResume reports a change.
        lastPermissionsGranted = savedInstanceState?.getBoolean(KEY_LAST_PERMISSIONS_GRANTED) ?: CallerIdModule.isSatisfied(requireActivity())

        setupNoPermissionView()
        setupGrantButton()
        // Reads preferenceScreen.title, so it relies on onCreatePreferences having already set the
        // screen during onCreate.
        updateActionBarTitle()

        return binding.root
    }

    override fun onDestroyView() {
        // After this the binding accessor throws, so nothing may touch the views until
        // onCreateView runs again.
        _binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Rechecks each time the screen comes back, for example after the permission dialog or the
        // system settings screen.
        updatePermissionState()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_LAST_PERMISSIONS_GRANTED, lastPermissionsGranted)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is ignored; the method goes on only if the terms are not required or
        // PrefsStore now shows them accepted.
        if (requestCode == RC_ACCEPT_CONTACTS_UPLOAD_TERMS
            && (!isSpecialAccessRequired || PrefsStore.isAllowedToUploadContacts)
        ) {
            PermissionDialogActivity.startIfNeeded(
                requireActivity(),
                requiresSystemAlertPermission,
                requiredPermissions
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any result under this key triggers a recheck.
        setFragmentResultListener(REQUEST_PERMISSIONS_KEY) { _, _ -> updatePermissionState() }
    }

    /**
     * Example: hasPermissions is true and lastPermissionsGranted is false, so the list is shown,
     * onPermissionStateChanged(true) runs once and true is stored; a second call with the same
     * result only switches the view.
     */
    fun updatePermissionState() {
        val hasPermissions = hasAllPermissions()

        if (hasPermissions) {
            binding.viewSwitcher.switchDisplayedView(preferenceView)
        } else {
            binding.viewSwitcher.switchDisplayedChildById(R.id.fragment_preference_with_permissions__noPermissionView)
        }

        if (lastPermissionsGranted != hasPermissions) {
            onPermissionStateChanged(hasPermissions)
            lastPermissionsGranted = hasPermissions
        }
    }

    /**
     * All three checks must pass; for a subclass that needs neither the overlay nor the terms,
     * only the runtime permission check decides.
     */
    protected fun hasAllPermissions(): Boolean {
        val ctx = requireActivity()

        val hasSystemAlertPermission = if (!requiresSystemAlertPermission) true else SystemAlertWindowPermissionUtil.isSystemAlertPermissionGranted(ctx)
        val hasRuntimePermissions = PermissionManager.hasPermissionGroups(ctx, requiredPermissions)
        val hasSpecialPermissions = if (isSpecialAccessRequired) PrefsStore.isAllowedToUploadContacts else true

        return hasSystemAlertPermission && hasRuntimePermissions && hasSpecialPermissions
    }

    override fun setPreferenceScreen(preferenceScreen: PreferenceScreen?) {
        // Applied before super so every preference, including those nested in groups, wraps long
        // titles.
        preferenceScreen?.setMultiLineTitles()
        super.setPreferenceScreen(preferenceScreen)
    }

    /**
     * Looks the preference up by the string behind the resource id.
     */
    protected fun <T : Preference> findPreference(@StringRes preferenceId: Int): T? = findPreference(getString(preferenceId))

    /**
     * Throws IllegalArgumentException naming the numeric resource id when the key is absent from
     * the loaded XML.
     */
    protected fun requirePreference(@StringRes preferenceId: Int): Preference = requireNotNull(findPreference<Preference>(getString(preferenceId))) { "Preference not found for ID: $preferenceId" }

    /**
     * Depth-first: a group clears its own flag and then recurses into each child, so nested
     * categories are covered.
     */
    protected fun Preference.setMultiLineTitles() {
        isSingleLineTitle = false
        if (this is PreferenceGroup) {
            (0 until preferenceCount).forEach { index ->
                val preference = getPreference(index)
                preference.setMultiLineTitles()
            }
        }
    }

    /**
     * Runs only when the permission state flips, after the view has already been switched.
     */
    protected open fun onPermissionStateChanged(hasPermissions: Boolean) {}

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = requireNotNull(_binding) { "Binding not initialized" }
    private var _binding: FragmentPreferenceWithPermissionsBinding? = null

    private fun setupNoPermissionView() {
        binding.includeNoPermission.apply {
            imagePermissionType.setImageResource(permissionIconRes)
            permissionDescription.setText(R.string.no_permissions_description)
        }
        // The switcher now holds both the placeholder and the list; updatePermissionState chooses
        // which one is shown.
        binding.viewSwitcher.addView(preferenceView)
    }

    private fun setupGrantButton() {
        binding.includeNoPermission.buttonGrantPermission.setOnClickListener {
            when {
                // Terms come first: when they are needed and not accepted, the terms screen opens
                // and onActivityResult continues the flow; otherwise the permission dialog starts
                // directly.
                isSpecialAccessRequired && !PrefsStore.isAllowedToUploadContacts -> {
                    startActivityForResult(Intent(requireActivity(), AcceptContactsUploadTermsActivity::class.java), RC_ACCEPT_CONTACTS_UPLOAD_TERMS)
                }

                else -> {
                    PermissionDialogActivity.startIfNeeded(
                        requireActivity(),
                        requiresSystemAlertPermission,
                        requiredPermissions
                    )
                }
            }
        }
    }

    /**
     * Does nothing if the host is not an AppCompatActivity or has no action bar.
     */
    private fun updateActionBarTitle() {
        (requireActivity() as? AppCompatActivity)?.supportActionBar?.title = preferenceScreen.title
    }

}
