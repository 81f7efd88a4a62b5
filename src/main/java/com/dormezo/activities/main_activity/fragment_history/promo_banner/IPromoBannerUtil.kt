package com.dormezo.activities.main_activity.fragment_history.promo_banner

interface IPromoBannerUtil {
    /**
     * Picks the next promo banner to show, or null if none is eligible.
     */
    fun getNextPromoBanner(currentBanner: PromoBanner?): PromoBanner?
    
    fun isCallHistoryBannerEnabled(): Boolean
    /**
     * Implementations use this to let the next banner lookup move the rotation on.
     */
    fun onCallLogCreate()
    fun recordDialerPromoInteraction()
    fun shouldShowDialerPromo(): Boolean
}
