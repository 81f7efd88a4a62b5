/*
 * Shows a dialog over the main activity that promotes another app, with close, download and
 * not-interested actions. onCreateDialog builds a dialog with a transparent background from the
 * layout, fills the description with the promoted app name and wires each button to dismiss the
 * fragment. Download first launches the intent from AppPromotionManager when one is returned. The
 * impression event and the first-shown time are recorded only on a fresh creation, not after state
 * restoration. onResume asks for the promotion intent again and closes the dialog when none is
 * returned.
 */
package com.dormezo.activities.main_activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.google.android.material.button.MaterialButton
import com.dormezo.ads.app_promotion.AppPromotionManager
import com.dormezo.syncmeapp.config.app.prefs.ConfigsAppState
import com.dormezo.syncmeapp.config.app.prefs.PromoDismissFlagStore
import com.dormezo.syncmecore.utils.isFragmentUnavailable
import com.dormezo.utils.analytics.AnalyticsService
import unnamed.ActivityUtils
import zendesk.chat.R

@SuppressLint("UseRequireInsteadOfGet")
class MainActivityAppPromotionAdDialogFragment :androidx.fragment.app.DialogFragment() {
    companion object {
        /**
         * Tag used to show or find this fragment; the class is named and top level, so its
         * canonical name is non-null.
         */
        val TAG = MainActivityAppPromotionAdDialogFragment::class.java.canonicalName!!

    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A null bundle means a first creation, so recreating the dialog after a configuration
        // change does not log a second impression.
        if (savedInstanceState == null) {
            AnalyticsService.trackPromoEvent(AnalyticsService.PromoEvent.MAIN_ACTIVITY_APP_PROMOTION_AD_DIALOG_FRAGMENT_SHOWN)
        }

        // Throws if the fragment is not attached to an activity when the dialog is built.
        val activity = activity!!

        val dialog = Dialog(activity, ActivityUtils.resolveThemeAttribute(activity, R.attr.alertDialogTheme))
        // Clears the window background so only the inflated layout's own shape is visible.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val dialogView = activity.layoutInflater.inflate(com.dormezo.syncmeapp.R.layout.activity_main_app_promotion_dialog, null)

        dialogView.findViewById<AppCompatTextView>(com.dormezo.syncmeapp.R.id.descTextView)
                .text = getString(com.dormezo.syncmeapp.R.string.activity_main_app_promotion_dialog__desc, getString(com.dormezo.syncmeapp.R.string.promotion_app_name))
        dialog.setContentView(dialogView)

        dialogView.findViewById<AppCompatImageView>(com.dormezo.syncmeapp.R.id.closeButton)
                .setOnClickListener {
                    // Dismisses only while isFragmentUnavailable reports false.
                    if (!isFragmentUnavailable()) {
                        dismissAllowingStateLoss()
                    }
                }
        dialogView.findViewById<MaterialButton>(com.dormezo.syncmeapp.R.id.downloadButton)
                .setOnClickListener {
                    AnalyticsService.trackPromoEvent(AnalyticsService.PromoEvent.CLICKED_ON_MAIN_ACTIVITY_APP_PROMOTION_DIALOG_DOWNLOAD_BUTTON)
                    // A null intent skips the launch, but the dialog is still dismissed below.
                    AppPromotionManager.prepareIntentForAppBannerAd(activity, AppPromotionManager.PromotionType.BASIC)
                            ?.let { startActivity(it) }
                    dismissAllowingStateLoss()
                }
        dialogView.findViewById<MaterialButton>(com.dormezo.syncmeapp.R.id.notInterestedButton)
                .setOnClickListener {
                    // Persists the opt-out before dismissing.
                    PromoDismissFlagStore.instance.isNotInterested = true
                    dismissAllowingStateLoss()
                }

        // remember when the promotion was first shown
        if (savedInstanceState == null) {
            ConfigsAppState.instance.appPromotionShownTime = System.currentTimeMillis()
        }
        return dialog
    }

    override fun onResume() {
        super.onResume()

        // nothing left to promote, so close the dialog
        AppPromotionManager.prepareIntentForAppBannerAd(activity!!, AppPromotionManager.PromotionType.BASIC) ?: dismiss()
    }
}
