/*
 * Chooses which promo banner call history shows. It takes the remotely configured rotation list,
 * drops the banner already on screen and any banner whose switch is off or whose goal is already
 * met, then picks one of the rest using a rotation counter stored in PrefsStore. The counter
 * advances at most once between resets of shouldRotateBanner, and onCallLogCreate and
 * recordDialerPromoInteraction perform those resets. The default-dialer banner is also held back
 * by an interaction counter and date, and losing the dialer role schedules a new date through
 * dialerPromoManager.
 */
package com.dormezo.activities.main_activity.fragment_history.promo_banner

import android.content.Context
import com.dormezo.caller_id.full_screen_caller_id.FullScreenCallerIdResourcesManager
import com.dormezo.caller_id.notifications.SystemNotificationsService
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.tools.Application
import com.dormezo.utils.Debug
import com.dormezo.utils.isDefaultDialer
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import javax.inject.Singleton
import unnamed.BillingEntitlementsInstance
import unnamed.DateCallback
import unnamed.DialerRoleHelper
import unnamed.PermissionManager
import unnamed.PrefsStore
import unnamed.RoleType

@Singleton
class PromoBannerUtil @Inject constructor(val app: Application, val dialerPromoManager: DateCallback) : IPromoBannerUtil {

    private fun getContext(): Context {
        return app.context
    }

    companion object {
        private const val TAG = "PromoBannerUtil"
        /**
         * The dialer promo waits 3 days after the first recorded interaction and 7 days after each
         * later one. FIRST_PROMO_INTERVAL_DAYS is also the delay used when the dialer role is
         * lost.
         */
        private const val SUBSEQUENT_PROMO_INTERVAL_DAYS = 7L
        const val FIRST_PROMO_INTERVAL_DAYS = 3L
    }

    /**
     * Starts as true, so the first selection after construction advances the stored counter.
     */
    private val shouldRotateBanner = AtomicBoolean(true)

    /**
     * Works on a copy of the configured list, so removing currentBanner leaves the config
     * untouched, and remove drops only its first occurrence. NOTIFICATION_LISTENER is the only
     * banner with no remote switch.
     */
    private fun getFilteredPromoBanners(currentBanner: PromoBanner?): List<PromoBanner> {
        val banners = ConfigsRemoteFile.callHistoryBannerRotation.toMutableList()

        if (currentBanner != null) {
            banners.remove(currentBanner)
        }

        return banners.filter { banner ->
            when (banner) {
                PromoBanner.DEFAULT_DIALER ->
                    ConfigsRemoteFile.isBannerDefaultDialerEnabled && shouldShowDialerPromo()
                PromoBanner.UPGRADE_PRO ->
                    ConfigsRemoteFile.isBannerUpgradeProEnabled &&
                            !BillingEntitlementsInstance.isProEntitled() &&
                            !BillingEntitlementsInstance.isAdFreeEntitled()
                PromoBanner.REMOVE_ADS ->
                    ConfigsRemoteFile.isBannerRemoveAdsEnabled &&
                            !BillingEntitlementsInstance.isProEntitled() &&
                            !BillingEntitlementsInstance.isAdFreeEntitled()
                PromoBanner.CALL_THEMES ->
                    ConfigsRemoteFile.isBannerCallThemesEnabled &&
                            !FullScreenCallerIdResourcesManager.isUsingCustomizedTheme
                PromoBanner.FREE_GIFT ->
                    ConfigsRemoteFile.isBannerFreeGiftEnabled &&
                            !BillingEntitlementsInstance.isFreeGiftEntitled() &&
                            !BillingEntitlementsInstance.isProEntitled() &&
                            !BillingEntitlementsInstance.isAdFreeEntitled()
                PromoBanner.NOTIFICATION_LISTENER ->
                    !SystemNotificationsService.isEnabled() &&
                            !PermissionManager.isNotificationAccessGranted(getContext())
                PromoBanner.ENABLE_SMS_FRAUD ->
                    ConfigsRemoteFile.isBannerEnableSmsFraudEnabled &&
                            !BillingEntitlementsInstance.isProEntitled()
            }
        }
    }

    /**
     * Acts once for each loss of the role: a recorded grant with the app no longer the default
     * dialer clears the record and passes a date three days ahead to dialerPromoManager.
     */
    private fun handleDefaultDialerStateChange() {
        val isGranted = PrefsStore.lastDefaultDialerRoleGranted
        val isDialer = getContext().isDefaultDialer

        if (ConfigsRemoteFile.isBannerDefaultDialerEnabled && isGranted && !isDialer) {
            PrefsStore.lastDefaultDialerRoleGranted = false
            val scheduledDate: LocalDate = LocalDate.now().plusDays(FIRST_PROMO_INTERVAL_DAYS)
            dialerPromoManager.onDateSelected(scheduledDate)
        }
    }

    /**
     * Days are counted between local calendar dates in the system zone. For example, after one
     * interaction on the 1st, the 4th gives 3 days and returns true, while the 3rd gives 2 days
     * and returns false.
     */
    private fun isPromoIntervalElapsed(): Boolean {
        val lastInteractionTimestamp = PrefsStore.dialerPromoInteractedDate
        if (lastInteractionTimestamp == 0L) {
            return true
        }

        val today = LocalDate.now()
        val lastInteractionDate = Instant.ofEpochMilli(lastInteractionTimestamp).atZone(ZoneId.systemDefault()).toLocalDate()
        val daysSinceLastInteraction = ChronoUnit.DAYS.between(lastInteractionDate, today)

        return when (PrefsStore.dialerPromoInteractedCounter) {
            0 -> true
            1 -> daysSinceLastInteraction >= FIRST_PROMO_INTERVAL_DAYS
            else -> daysSinceLastInteraction >= SUBSEQUENT_PROMO_INTERVAL_DAYS
        }
    }

    /**
     * compareAndSet lets only one caller advance the counter per reset, and that caller uses the
     * value before the increment. For example, a stored 5 with three banners picks index 2 and
     * stores 6, and later calls before a reset pick index 0.
     */
    private fun selectNextBanner(banners: List<PromoBanner>): PromoBanner {
        val counter: Int = if (shouldRotateBanner.compareAndSet(true, false)) {
            val current = PrefsStore.callHistoryRotationBannerCounter
            PrefsStore.callHistoryRotationBannerCounter = current + 1
            current
        } else {
            PrefsStore.callHistoryRotationBannerCounter
        }

        return banners[counter % banners.size]
    }

    override fun getNextPromoBanner(currentBanner: PromoBanner?): PromoBanner? {
        // Forced override ad free - remove ads first
        if (ConfigsRemoteFile.isAdFreeOverride && getFilteredPromoBanners(null).contains(PromoBanner.REMOVE_ADS)) {
            return PromoBanner.REMOVE_ADS
        }

        val banners = getFilteredPromoBanners(currentBanner)
        if (banners.isEmpty()) {
            return null
        }

        // This runs after filtering, so a role loss found here only affects later calls.
        handleDefaultDialerStateChange()
        return selectNextBanner(banners)
    }

    override fun isCallHistoryBannerEnabled(): Boolean {
        return ConfigsRemoteFile.isCallHistoryBannerEnabled
    }

    override fun onCallLogCreate() {
        Debug.Log.v(TAG, "onCallLogCreate")
        shouldRotateBanner.set(true)
    }

    override fun recordDialerPromoInteraction() {
        PrefsStore.dialerPromoInteractedCounter = PrefsStore.dialerPromoInteractedCounter + 1
        PrefsStore.dialerPromoInteractedDate = System.currentTimeMillis()
        shouldRotateBanner.set(true)
    }

    override fun shouldShowDialerPromo(): Boolean {
        if (!ConfigsRemoteFile.isDefaultDialerEnabled) return false
        // The role counts as held if either helper reports it, and isDefaultDialerEnabled is a
        // separate switch from the banner flag that DEFAULT_DIALER also needs.
        val isGranted = DialerRoleHelper.isDefaultDialer(getContext()) || PermissionManager.isRoleHeld(getContext(), RoleType.ROLE_DIALER)
        if (isGranted) return false

        return isPromoIntervalElapsed()
    }

}
