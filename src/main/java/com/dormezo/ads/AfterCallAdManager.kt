package com.dormezo.ads

import android.content.Context
import androidx.annotation.UiThread
import com.dormezo.caller_id.ICEContact
import aftercall.AfterCallEvent
import preferences.AppPreferences

object AfterCallAdManager {

    private var adViewWrapper: BaseAdViewWrapper? = null

    fun getAdViewWrapper(): BaseAdViewWrapper? = AfterCallAdManager.adViewWrapper

    enum class Screen {
        AFTER_CALL
    }

    /**
     * Only drops the reference; the wrapper's destroy is not called here.
     */
    fun close() {
        adViewWrapper = null
    }

    @UiThread
    fun loadAd(context: Context, contact: ICEContact?, screen: Screen) {
        val afterCallEvent = AfterCallEvent.ON_ACTIVITY_CREATED
        val adWrapper = AdsWrapperPlatform.getAdWrapper(AppPreferences.instance.adPlatform(), screen)
        // The stored wrapper is replaced even when getAdWrapper returns null.
        adViewWrapper = adWrapper
        adWrapper?.prepareAdView(context, contact)
    }
}
