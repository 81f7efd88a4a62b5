package com.dormezo.activities.main_activity

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.pm.PackageInfoCompat
import androidx.fragment.app.FragmentActivity
import com.dormezo.syncmeapp.config.settings.prefs.AppFeatures
import com.dormezo.syncmeapp.config.settings.prefs.InvitationPreferences
import unnamed.BaseDialogFragment
import unnamed.ThemeUtils
import com.zendesk.sdk.R
import kotlin.jvm.JvmStatic

/**
 * a "what's new" dialog for the main activity
 */
class MainActivityWhatsNewDialogFragment : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog
        dialog = Dialog(activity!!, ThemeUtils.getAttrResourceId(activity!!, R.attr.alertDialogTheme))

        // A transparent window background lets the inflated layout draw its own shape instead of
        // the theme's dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val customView = activity!!.layoutInflater.inflate(com.dormezo.syncmeapp.R.layout.activity_main_whats_new_dialog, null)

        customView.findViewById<AppCompatImageView>(com.dormezo.syncmeapp.R.id.closeButton).setOnClickListener { dismiss() }

        dialog.setContentView(customView)
        return dialog
    }

    companion object {
        private const val MIN_APP_VERSION_TRIGGER_FOR_SHOWING_DIALOG = 328

        val TAG = MainActivityWhatsNewDialogFragment::class.java.canonicalName!!

        /**
         * will try to show an instance of [MainActivityWhatsNewDialogFragment] if needed, if not, will return false
         *
         * @param activity the activity that will be shown on
         * @return true if showing [MainActivityWhatsNewDialogFragment], false otherwise
         */
        @JvmStatic
        fun showIfNeeded(activity: FragmentActivity): Boolean {
            var shouldShow = false

            // Null means no version has been recorded yet, which is treated as the first run.
            val lastRecordedVersionCode = InvitationPreferences.getRecordedVersionCode()

            val pInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
            val currentVersionCode = PackageInfoCompat.getLongVersionCode(pInfo)

            // first run
            if (lastRecordedVersionCode == null) {
                // On first run nothing is shown and only the current version is stored, so later
                // launches compare against that.
                InvitationPreferences.setRecordedVersionCode(currentVersionCode)
            } else {
                // check if 'whats new' feature enabled
                if (AppFeatures.isWhatsNewFeatureEnabled()) {
                    // Shown only when the recorded version is older than 328: a recorded 327 shows
                    // the dialog, while 328 or later never does.
                    shouldShow = MIN_APP_VERSION_TRIGGER_FOR_SHOWING_DIALOG > lastRecordedVersionCode

                    if (shouldShow) {
                        // Recording the current version before showing means a later call compares
                        // against it and, from 328 on, no longer shows the dialog.
                        InvitationPreferences.setRecordedVersionCode(currentVersionCode) // this way we avoid showing it again
                        val fragment = MainActivityWhatsNewDialogFragment()
                        // showNow adds the fragment synchronously, so it is already added when
                        // true is returned.
                        fragment.showNow(activity.supportFragmentManager, TAG)
                    }
                }
            }
            return shouldShow
        }
    }
}
