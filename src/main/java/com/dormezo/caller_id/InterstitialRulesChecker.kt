/*
 * Gates the after-call interstitial using remote-config limits and two PrefsStore values: a
 * session counter and the time it was last shown. checkIfToShow only reads these values.
 * onInterstitialShown resets the counter and stamps the time, and onSession adds one to the
 * counter.
 */
package com.dormezo.caller_id

import com.dormezo.caller_id.ice.ICEContactStateHandler
import com.dormezo.syncmeapp.App
import unnamed.ActivityUtils
import unnamed.PrefsStore
import unnamed.RemoteConfigManager
import java.util.concurrent.TimeUnit

class InterstitialRulesChecker {

    fun checkIfToShow(callType: ICEContactStateHandler.CallType): Boolean {
        // Missed incoming calls never get an interstitial, whatever the counters say.
        if(callType == ICEContactStateHandler.CallType.MISSED_INCOMING_CALL){
            return false
        }

        val installDuration = System.currentTimeMillis() - ActivityUtils.getFirstInstallTime(App.getInstance())
        // Newly installed apps are exempt: with the config at 2 days, nothing shows until 48 hours
        // after first install.
        if(installDuration < TimeUnit.DAYS.toMillis(RemoteConfigManager.getLong( "interstitial_ads_free_days"))){
            return false
        }

        // The threshold is reduced by one, so with the config at 3 a stored count of 2 already
        // passes. A config of 0 or 1 lets any count through.
        if (PrefsStore.sessionsSinceLastAfterCallInterstitial >= (RemoteConfigManager.getLong("after_call_session_till_interstitial") - 1)) {
            val timeMilliFromLastInterstitial = System.currentTimeMillis() - PrefsStore.timeMilliFromLastAfterCallInterstitial
            val minInterstitialIntervalSec = RemoteConfigManager.getLong( "min_interval_between_after_call_interstitials_sec")
            // The interval is configured in seconds and compared in milliseconds, so a value of 60
            // requires 60000 ms since the last show.
            if (timeMilliFromLastInterstitial >= TimeUnit.SECONDS.toMillis(minInterstitialIntervalSec)) {
                return true
            }

        }

        return false
    }

    fun onInterstitialShown(){
        PrefsStore.sessionsSinceLastAfterCallInterstitial = 0L
        PrefsStore.timeMilliFromLastAfterCallInterstitial = System.currentTimeMillis()
    }

    fun onSession(){
        val sessionsSinceLastInterstitial = PrefsStore.sessionsSinceLastAfterCallInterstitial + 1
        PrefsStore.sessionsSinceLastAfterCallInterstitial = sessionsSinceLastInterstitial
    }
}
