/*
 * Decides when the invitation premium trial-ended promo notification should appear and builds the
 * intent that opens the in-app billing screen from it. It also wraps the inherited handle so an
 * analytics event is tracked only when that call returns true. The result is passed back
 * unchanged.
 */
package com.dormezo.promotion_notifications.invitation_premium_trial_ended

import android.content.Context
import android.content.Intent

import androidx.annotation.WorkerThread

import com.dormezo.activities.in_app_billing.InAppBillingActivity
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.in_app_billing.PremiumFeatures
import com.dormezo.promotion_notifications.PromoHandler
import com.dormezo.promotion_notifications.PromoNotification
import com.dormezo.utils.analytics.AnalyticsService
import unnamed.FeatureFlags

/**
 * a class handler for [InvitationPremiumTrialEndedPromoNotification]
 */
object InvitationPremiumTrialEndedPromoNotificationHandler: PromoHandler<InvitationPremiumTrialEndedPromoNotification>() {

    override fun isNeededToShowNotification(promoNotification: PromoNotification): Boolean {
        // The notification is needed only when no trial is active and premium is not really
        // purchased. The promoNotification argument is not consulted.
        return !FeatureFlags.isTrialActive() && !PremiumFeatures.isReallyPurchased()
    }

    /**
     * Opens in-app billing with the PREMIUM_TRIAL_ENDING_SOON_PROMO_NOTIFICATION pre-purchase
     * screen.
     */
    override fun prepareNotificationIntent(context: Context, promoNotification: PromoNotification): Intent  = InAppBillingActivity.prepareIntent(context, PrePurchaseScreen.PREMIUM_TRIAL_ENDING_SOON_PROMO_NOTIFICATION)

    @WorkerThread
    override fun handle(context: Context, promoNotification: InvitationPremiumTrialEndedPromoNotification): Boolean {
        return super.handle(context, promoNotification).let {
            if (it) { //notification was shown to user
                AnalyticsService.trackPromoEvent(AnalyticsService.PromoEvent.INVITATION_PREMIUM_FREE_TRIAL_ENDING_SOON_NOTIFICATION_APPEARED)
            }
            it
        }
    }
}
