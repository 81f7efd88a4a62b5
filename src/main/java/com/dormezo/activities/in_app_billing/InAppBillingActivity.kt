package com.dormezo.activities.in_app_billing

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.UiThread
import com.dormezo.billing.ui.BillingActivity
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.web_services.caller_id.data_contract.response.DCGetCallerIdResponse
import dagger.hilt.android.AndroidEntryPoint

/**
 * The purchase entry used by older screens: it opens the purchase screen ([BillingActivity]) for
 * the screen the user came from and hands that screen's result straight back to the caller.
 */
@AndroidEntryPoint
class InAppBillingActivity : Hilt_InAppBillingActivity() {

    @UiThread
    override fun onCreateWithAllPermissionsGiven(savedInstanceState: Bundle?) {
        super.onCreateWithAllPermissionsGiven(savedInstanceState)
        val prePurchaseScreen = intent.getSerializableExtra(EXTRA_PRE_PURCHASE_SCREEN) as? PrePurchaseScreen
        if (savedInstanceState == null && prePurchaseScreen != null) {
            startActivity(
                BillingActivity.createIntent(this, prePurchaseScreen)
                    .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
            )
        }
        finish()
    }

    companion object InAppBillingLauncher {
        private const val EXTRA_PRE_PURCHASE_SCREEN = "EXTRA_PRE_PURCHASE_SCREEN"

        @JvmStatic
        fun prepareIntent(context: Context, prePurchaseScreen: PrePurchaseScreen): Intent =
            Intent(context, InAppBillingActivity::class.java).putExtra(EXTRA_PRE_PURCHASE_SCREEN, prePurchaseScreen)

        /**
         * For a caller's number or network shown locked: the purchase unlocks full data, and the
         * caller reloads them when the result comes back.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun prepareIntent(
            context: Context,
            phoneNumber: String?,
            socialNetwork: DCGetCallerIdResponse.SocialNetwork?,
            prePurchaseScreen: PrePurchaseScreen,
        ): Intent = prepareIntent(context, prePurchaseScreen)
    }
}
