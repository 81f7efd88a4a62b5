/*
 * Lists the ad placements and maps each one to a banner size and an ad unit id. Every screen gets
 * the fixed MEDIUM_RECTANGLE size.
 */
package com.dormezo.ads.ad_view

import android.content.Context
import androidx.annotation.Px
import com.google.android.gms.ads.AdSize
import com.dormezo.ads.AdUnitsProvider
import com.dormezo.ads.MainAdInitializer
import com.dormezo.ads.RemoteConfigAdmobAd

/**
 * Each placement has a cached (preload) variant and a NonCached variant, and the two map to
 * different RemoteConfigAdmobAdType values.
 */
enum class AdViewScreen {
    AfterCallNonCached,
    AfterCallCached,

    LockScreenMissedCallReminder,
    LockScreenMissedCallReminderNonCached,

    ExactMissedCallReminder,
    ExactMissedCallReminderNonCached,
    ;

    fun getAdSize(
        context: Context,
        @Px maxAdWidthInPixels: Int,
        @Px maxAdHeightInPixels: Int,
    ): AdSize = AdSize.MEDIUM_RECTANGLE

    /**
     * When MainAdInitializer says real ads are not needed, every screen returns the same fixed
     * unit id. Otherwise the id comes from AdUnitsProvider, and AdViewManager treats a blank
     * result as nothing to load.
     */
    fun getUnitIdForScreen(context: Context): String = if (!MainAdInitializer.isNeededToUseRealAds(context)) {
        "ca-app-pub-3940256099942544/2435281174"

    } else {
        when (this) {
            AfterCallCached -> AdUnitsProvider.provideAdUnit(RemoteConfigAdmobAd.RemoteConfigAdmobAdType.CallStartedPreloadBanner1)
            AfterCallNonCached -> AdUnitsProvider.provideAdUnit(RemoteConfigAdmobAd.RemoteConfigAdmobAdType.CallEndedBanner1)

            LockScreenMissedCallReminder -> AdUnitsProvider.provideAdUnit(RemoteConfigAdmobAd.RemoteConfigAdmobAdType.LockScreenMissedCallReminderPreloadBanner1)
            LockScreenMissedCallReminderNonCached -> AdUnitsProvider.provideAdUnit(RemoteConfigAdmobAd.RemoteConfigAdmobAdType.LockScreenMissedCallReminderBanner1)

            ExactMissedCallReminder -> AdUnitsProvider.provideAdUnit(RemoteConfigAdmobAd.RemoteConfigAdmobAdType.ExactMissedCallReminderPreloadBanner1)
            ExactMissedCallReminderNonCached -> AdUnitsProvider.provideAdUnit(RemoteConfigAdmobAd.RemoteConfigAdmobAdType.ExactMissedCallReminderBanner1)
        }
    }
}
