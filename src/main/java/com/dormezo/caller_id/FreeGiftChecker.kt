package com.dormezo.caller_id

import unnamed.FeatureFlags
import unnamed.PrefsStore
import unnamed.RemoteConfigManager
import java.util.concurrent.TimeUnit

/**
 * Decides whether the after-call free gift is promoted, based on the number of sessions
 * and the time passed since it was last shown
 */
class FreeGiftChecker {

    private val isToPromote: Boolean

    /**
     * Constructing the checker counts as a session: it either resets the counters (promoted) or
     * adds one session, so each new instance changes the stored state.
     */
    init {
        isToPromote = checkIfPromote()
        if (isToPromote) {
            onFreeGiftShown()
        } else {
            onSession()
        }
    }

    private fun checkIfPromote(): Boolean {
        // The current session is not yet counted, hence the minus one. With 5 configured, the gift
        // is promoted once 4 sessions are stored.
        if (PrefsStore.sessionsSinceLastFreeGift >= (RemoteConfigManager.getLong("after_call_sessions_till_free_gift") - 1)) {
            val timeMilliFromLastFreeGift = System.currentTimeMillis() - PrefsStore.timeMilliFromLastFreeGift
            val minFreeGiftIntervalSec = RemoteConfigManager.getLong( "min_interval_between_free_gift_sec")
            // The interval comes in seconds, so 60 becomes 60000 ms before comparing.
            if (timeMilliFromLastFreeGift >= TimeUnit.SECONDS.toMillis(minFreeGiftIntervalSec)) {
                return true
            }

        }
        return false
    }

    private fun onFreeGiftShown() {
        PrefsStore.sessionsSinceLastFreeGift = 0L
        PrefsStore.timeMilliFromLastFreeGift = System.currentTimeMillis()
    }

    fun isPromoted(): Boolean = isToPromote

    /**
     * Shown only to non-premium users, and only when enabled by remote config
     */
    fun isToShow(): Boolean {
        if (FeatureFlags.BillingEntitlementsInstance.isPremium()) {
            return false
        }

        val isFreeGiftScreenEnabled = RemoteConfigManager.getBoolean( "is_show_after_call_free_gift")
        return isFreeGiftScreenEnabled
    }

    fun onSession() {
        val sessionsSinceFreeGift = PrefsStore.sessionsSinceLastFreeGift + 1
        PrefsStore.sessionsSinceLastFreeGift = sessionsSinceFreeGift
    }

}
