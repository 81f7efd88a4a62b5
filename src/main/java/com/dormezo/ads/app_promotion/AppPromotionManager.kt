package com.dormezo.ads.app_promotion

import android.content.Context
import android.content.Intent
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.utils.ThirdPartyIntentsUtil
import unnamed.DeviceInfo
import unnamed.FeatureFlags
import unnamed.PrefsStore
import unnamed.Unreachable

/**
 * Prepares promotions of another app to our users.
 */
class AppPromotionManager {

    enum class PromotionType {
        /**
         * A basic promotion without extra checks
         */
        BASIC,

        /**
         * Drawer ad, currently never shown.
         */
        DRAWER,

        /**
         * An ad that shows as a regular list item in main screens of the caller app
         *
         */
        LIST_ITEM_ON_MAIN_SCREENS
    }

    companion object {
        private const val CALLER_ID_APP_TO_PROMOTE = "me.sync.syncai"

        /**
         * Prepares an intent that may be used as a redirection to open the promoted app on Google play
         * @param context the context that is used to query several things
         * @return an intent of the app we would like to promote or null if the app is installed already or our ads are disabled for user/app
         */
        fun prepareIntentForAppBannerAd(context: Context, promotionType: PromotionType): Intent? {
            // DRAWER always yields null. LIST_ITEM is suppressed for entitled users or when
            // promotion is disabled. BASIC goes straight to the shared checks.
            when(promotionType){
                PromotionType.DRAWER -> {
                    //never shown
                    return null
                }

                PromotionType.LIST_ITEM_ON_MAIN_SCREENS -> {
                    if(FeatureFlags.BillingEntitlementsInstance.hasActiveEntitlement() || PrefsStore.pressedOnMainActivityAppPromotionBannerListItem){
                        return null
                    }
                }

                PromotionType.BASIC -> {
                    //no extra checks for now
                }

                else -> {
                    // Not reachable while the enum has only these three values. It fails and then
                    // falls back to no promotion.
                    Unreachable.fail()
                    return null
                }
            }

            // The intent is built before the checks because resolveActivity needs it.
            val intent = ThirdPartyIntentsUtil.prepareIntentToOpenGooglePlay(CALLER_ID_APP_TO_PROMOTE)

            // once the promoted app is found installed, remember it so the promotion stays hidden
            val calledAppAlreadyInstalledThisTime = DeviceInfo.isPackageInstalled(context, CALLER_ID_APP_TO_PROMOTE)
            val alreadyTriedDrawerAdPromotion = PrefsStore.triedDrawerAppPromotion
            if (calledAppAlreadyInstalledThisTime && !alreadyTriedDrawerAdPromotion) {
                PrefsStore.triedDrawerAppPromotion = true
            }

            // All four must hold: the app is not installed now, it was never seen installed
            // before, something can handle the Play intent, and remote config enables it. This
            // applies to every promotion type.
            val showAppPromotionDrawerAd =
                    !calledAppAlreadyInstalledThisTime
                            && !alreadyTriedDrawerAdPromotion
                            && context.packageManager.resolveActivity(intent, 0) != null
                            && ConfigsRemoteFile.isDrawerAppPromotionEnabled

            if (!showAppPromotionDrawerAd) {
                return null
            }

            return intent
        }
    }
}
