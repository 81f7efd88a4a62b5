/*
 * Picks and shows at most one promotional banner at the top of the call history list and wires
 * each banner's buttons to the matching setup, billing or settings screen. A lifecycle observer
 * keeps the inherited `started` flag in step with the fragment and runs any `pendingAction` on
 * resume. When promos arrive, `onPromosReady` checks `canShowPromo`, filters the promos, sorts
 * them by count and then priority, and passes the first one to `createBannerView`. The resulting
 * binding, or null, goes to `historyFragment.showPromoBanner`. Banner callbacks record analytics
 * and preference flags, then hide the banner by passing null back to the fragment.
 */
package unnamed

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.dormezo.activities.caller_id_theme_chooser.CallerIdThemeChooserActivity
import com.dormezo.activities.main_activity.extra_list_item.ExtraItemDialerViewHolder
import com.dormezo.activities.main_activity.extra_list_item.ExtraItemEnableSmsFraudViewHolder
import com.dormezo.activities.main_activity.extra_list_item.ExtraItemFreeGiftViewHolder
import com.dormezo.activities.main_activity.extra_list_item.ExtraItemNotificationAccessViewHolder
import com.dormezo.activities.main_activity.extra_list_item.ExtraItemPremiumViewHolder
import com.dormezo.activities.main_activity.extra_list_item.ExtraItemRemoveAdsViewHolder
import com.dormezo.activities.main_activity.extra_list_item.ExtraItemTelegramSyncViewHolder
import com.dormezo.activities.main_activity.extra_list_item.ExtraItemThemesViewHolder
import com.dormezo.activities.main_activity.fragment_history.HistoryFragment
import com.dormezo.activities.main_activity.fragment_history.isValidState
import com.dormezo.activities.networks_chooser_activity.NetworksChooserActivity
import com.dormezo.billing.ui.BillingActivity
import com.dormezo.caller_id.notifications.SystemNotificationsService
import com.dormezo.general.enums.PrePurchaseScreen
import com.dormezo.syncmeapp.config.categories.impl.ConfigsRemoteFile
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import com.dormezo.utils.analytics.FireBaseAnalytics

/**
 * Handles only the eight call-history banner types listed in `banners`, and keeps a reference to
 * the fragment that hosts the banner slot.
 */
class CallHistoryPromoBannerHandler(
    historyFragment: HistoryFragment,
    private val analytics: Analytics
) : PromoHandler2() {
    /**
     * Set to true at the end of the first `onPromosReady` call that gets past its guards, even
     * when no promo qualifies and no banner is built. Nothing in this class sets it back to false,
     * so every later `onPromosReady` call returns immediately.
     */
    var promoShown = false
    /**
     * `accepts` uses membership in this list, and analytics reports a banner's position here as
     * "show_index". For example, TELEGRAM_SYNC reports 2, so reordering the list changes the
     * reported indexes.
     */
    val banners = listOf(
        PromotionType.BANNER_CALL_HISTORY_DEFAULT_DIALER,
        PromotionType.BANNER_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS,
        PromotionType.BANNER_CALL_HISTORY_TELEGRAM_SYNC,
        PromotionType.BANNER_CALL_HISTORY_UPGRADE_PRO,
        PromotionType.BANNER_CALL_HISTORY_REMOVE_ADS,
        PromotionType.BANNER_CALL_HISTORY_CALL_THEMES,
        PromotionType.BANNER_CALL_HISTORY_FREE_GIFT,
        PromotionType.BANNER_CALL_HISTORY_ENABLE_SMS_FRAUD
    )
    /**
     * The banner type last passed to the fragment. It is compared against the next pick so that
     * `markAsShown` runs only when the type changes, and it is cleared when remote config turns
     * the banner off.
     */
    private var currentBanner: PromotionType? = null

    private val historyFragment: HistoryFragment = historyFragment

    init {
        // Registered once, at construction, so `started` is true only between the fragment's
        // ON_RESUME and its next ON_PAUSE or ON_DESTROY.
        this.historyFragment.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        started = true
                        // `started` is set before the deferred action runs. The action is then
                        // cleared, so each queued action runs on one resume only.
                        pendingAction?.invoke()
                        pendingAction = null
                    }
                    Lifecycle.Event.ON_PAUSE -> started = false
                    Lifecycle.Event.ON_DESTROY -> {
                        started = false
                        // Detaching on destroy means the observer gets no further events once the
                        // fragment is gone.
                        source.lifecycle.removeObserver(this)
                    }
                    else -> {}
                }
            }
        })
    }

    /**
     * Converts a banner type to the label sent as "banner_type" in analytics. A null type or any
     * type outside the eight banners maps to "unknown".
     */
    private fun getBannerTypeName(type: PromotionType?): String {
        return when (type) {
            PromotionType.BANNER_CALL_HISTORY_DEFAULT_DIALER -> "default_dialer"
            PromotionType.BANNER_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS -> "voip_calls"
            PromotionType.BANNER_CALL_HISTORY_TELEGRAM_SYNC -> "telegram_sync"
            PromotionType.BANNER_CALL_HISTORY_UPGRADE_PRO -> "premium"
            PromotionType.BANNER_CALL_HISTORY_REMOVE_ADS -> "remove_ads"
            PromotionType.BANNER_CALL_HISTORY_CALL_THEMES -> "call_themes"
            PromotionType.BANNER_CALL_HISTORY_ENABLE_SMS_FRAUD -> "enable_sms_fraud"
            PromotionType.BANNER_CALL_HISTORY_FREE_GIFT -> "free_gift"
            else -> "unknown"
        }
    }

    /**
     * Returns null for a null type or a type it does not handle; otherwise it inflates the
     * matching item view with no parent. In every listener, the click is tracked before
     * `isValidState` is checked, so a click is counted even when nothing launches. `onClose` runs
     * only after a launch attempt. Close buttons always track a dismissal and call `onClose`. The
     * premium, SMS fraud and free gift listeners here define no close callback.
     */
    private fun createBannerView(type: PromotionType?, onClose: () -> Unit): ViewBinding? {
        if (type == null) return null

        return when (type) {
            PromotionType.BANNER_CALL_HISTORY_DEFAULT_DIALER -> {
                ExtraItemDialerViewHolder.createView(historyFragment.layoutInflater, null, object : ExtraItemDialerViewHolder.ItemClickListener {
                    override fun onEnableClick() {
                        trackBannerClicked(type)
                        if (historyFragment.isValidState) {
                            historyFragment.launchSetup()
                            onClose()
                        }
                    }

                    override fun onCloseClick() {
                        trackBannerDismissed(type)
                        onClose()
                    }
                })
            }

            PromotionType.BANNER_CALL_HISTORY_TELEGRAM_SYNC -> {
                ExtraItemTelegramSyncViewHolder.createView(historyFragment.layoutInflater, null, object : ExtraItemTelegramSyncViewHolder.ItemClickListener {
                    override fun onEnableClick() {
                        trackBannerClicked(type)
                        if (historyFragment.isValidState) {
                            val intent = Intent(historyFragment.requireContext(), NetworksChooserActivity::class.java)
                            // Opens the networks chooser with this extra set to true.
                            intent.putExtra("EXTRA_IS_REDUCED_MODE", true)
                            historyFragment.startActivity(intent)
                            onClose()
                        }
                    }

                    override fun onCloseClick() {
                        trackBannerDismissed(type)
                        onClose()
                    }
                })
            }

            PromotionType.BANNER_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS -> {
                ExtraItemNotificationAccessViewHolder.createView(historyFragment.layoutInflater, null,
                    object : ExtraItemNotificationAccessViewHolder.ItemClickListener {
                        override fun onEnableClick() {
                            trackBannerClicked(type)
                            if (historyFragment.isValidState) {
                                // Any exception from building or starting the notification access
                                // settings intent is swallowed. The banner is still closed through
                                // `onClose` below.
                                try {
                                    val packageName = SystemNotificationsService::class.java.getName()
                                    val intent = PermissionManager.createNotificationAccessSettingsIntent(
                                        historyFragment.requireActivity(),
                                        packageName
                                    )
                                    historyFragment.startActivity(intent)
                                } catch (e: Exception) {
                                }
                                onClose()
                            }
                        }

                        override fun onCloseClick() {
                            trackBannerDismissed(type)
                            onClose()
                        }
                    })
            }

            PromotionType.BANNER_CALL_HISTORY_UPGRADE_PRO -> {
                ExtraItemPremiumViewHolder.createView(historyFragment.layoutInflater, null, object : ExtraItemPremiumViewHolder.ItemClickListener {
                    override fun onClick() {
                        trackBannerClicked(type)
                        if (historyFragment.isValidState) {
                            val context = historyFragment.requireContext()
                            // The premium banner opens billing and also fires a viral Firebase
                            // event before closing.
                            historyFragment.startActivity(BillingActivity.createIntent(context, PrePurchaseScreen.HISTORY_FRAGMENT))
                            FireBaseAnalytics.trackViralEvent(FireBaseAnalytics.AnalyticsViralEvent.VIRAL_LIST_PREMIUM_PRESS_ON_GO_PREMIUM)
                            onClose()
                        }
                    }
                })
            }

            PromotionType.BANNER_CALL_HISTORY_REMOVE_ADS -> {
                ExtraItemRemoveAdsViewHolder.createView(historyFragment.layoutInflater, null, object : ExtraItemRemoveAdsViewHolder.ItemClickListener {
                    override fun onEnableClick() {
                        trackBannerClicked(type)
                        if (historyFragment.isValidState) {
                            val context = historyFragment.requireContext()
                            // Opens the same billing screen as the premium banner, but with the
                            // remove-ads entry point.
                            historyFragment.startActivity(BillingActivity.createIntent(context, PrePurchaseScreen.HISTORY_FRAGMENT_REMOVE_ADS))
                            onClose()
                        }
                    }

                    override fun onCloseClick() {
                        trackBannerDismissed(type)
                        onClose()
                    }
                })
            }
            PromotionType.BANNER_CALL_HISTORY_CALL_THEMES -> {
                ExtraItemThemesViewHolder.createView(historyFragment.layoutInflater, null, object : ExtraItemThemesViewHolder.ItemClickListener {
                    override fun onCloseClick() {
                        trackBannerDismissed(type)
                        onClose()
                    }

                    override fun onEnableClick() {
                        trackBannerClicked(type)
                        if (historyFragment.isValidState) {
                            val context = historyFragment.requireContext()
                            // Opens the theme chooser and tags this banner as the source.
                            historyFragment.startActivity(CallerIdThemeChooserActivity.createIntent(context, CallerIdThemeChooserActivity.Source.HISTORY_FRAGMENT_PROMO_BANNER))
                            onClose()
                        }
                    }
                })
            }
            PromotionType.BANNER_CALL_HISTORY_ENABLE_SMS_FRAUD -> {
                ExtraItemEnableSmsFraudViewHolder.createView(historyFragment.layoutInflater, null, object : ExtraItemEnableSmsFraudViewHolder.ItemClickListener {
                    override fun onEnableClick() {
                        trackBannerClicked(type)
                        if (historyFragment.isValidState) {
                            val context = historyFragment.requireContext()
                            // Opens billing with the SMS fraud entry point.
                            historyFragment.startActivity(BillingActivity.createIntent(context, PrePurchaseScreen.HISTORY_FRAGMENT_ENABLE_SMS_FRAUD))
                            onClose()
                        }
                    }
                })
            }
            PromotionType.BANNER_CALL_HISTORY_FREE_GIFT -> {
                ExtraItemFreeGiftViewHolder.createView(historyFragment.layoutInflater, null, object : ExtraItemFreeGiftViewHolder.ItemClickListener {
                    override fun onClick() {
                        trackBannerClicked(type)
                        if (historyFragment.isValidState) {
                            historyFragment.requireContext()
                            // The free gift click sends a `call_history_click` event and a
                            // Firebase free gift event, then hands control to `FreeGiftLauncher`
                            // with the "call_history" source.
                            analytics.track(EventToProvider.call_history_click, mapOf<String, Any>("sub_screen_name" to "call_history", "action" to "free_gift"))

                            FireBaseAnalytics.trackFreeGiftViaSmsEvent(FireBaseAnalytics.FreeGiftViaSmsEvent.FREE_GIFT_BANNER_CLICKED)

                            val activity = historyFragment.requireActivity()
                            FreeGiftLauncher.openScreenOrGift(activity, "call_history")
                            onClose()
                        }
                    }
                })
            }
            else -> null
        }
    }

    /**
     * True only for types in `banners`.
     */
    override fun accepts(type: PromotionType): Boolean {
        return banners.contains(type)
    }

    override val name: String = "CallHistoryPromoBannerHandler"

    /**
     * Runs three gates in order: the fragment must be resumed, it must be in a valid state, and
     * the remote config flag must be on. Only the config gate has a side effect: it clears
     * `currentBanner` and removes any visible banner. A paused or invalid fragment simply keeps
     * whatever banner it already has.
     */
    fun canShowPromo(): Boolean {
        Logger.logMessage(LogTag.PROMO, { "CallHistoryPromoBannerHandler: proceed() activityIsReadyToShow = " + started })
        if (!started) {
            return false
        }
        if (!historyFragment.isValidState) {
            Logger.logMessage(LogTag.PROMO, { "CallHistoryPromoBannerHandler: fragment is not in valid state" })
            return false
        }
        if (!ConfigsRemoteFile.isCallHistoryBannerEnabled) {
            Logger.logMessage(LogTag.PROMO, { "CallHistoryPromoBannerHandler: call history banner disabled" })
            currentBanner = null
            historyFragment.showPromoBanner(null)
            return false
        }
        return true
    }

    /**
     * Does nothing after the first completed run or while `canShowPromo` fails.
     */
    override fun onPromosReady(promos: List<PromoItem>) {
        if (promoShown || !canShowPromo()) {
            return
        }

        // A detached fragment returns here before `promoShown` is set, so a later call can still
        // show a banner.
        val activity = historyFragment.activity ?: return

        // While the ad-free override is on, every promo except REMOVE_ADS is dropped before its
        // readiness is checked.
        val removeAdsOverride = ConfigsRemoteFile.isAdFreeOverride
        val filteredPromos = promos.filter { promo ->
            // With the override active only the remove-ads banner is considered
            if (removeAdsOverride && promo.type != PromotionType.BANNER_CALL_HISTORY_REMOVE_ADS) {
                return@filter false
            }
            // Readiness is judged per promo against the inherited `triggerContext` and the
            // application context, and each result is logged.
            promo.isReadyToShow(triggerContext, activity.applicationContext).also {
                Logger.logMessage(LogTag.PROMO, { "CallHistoryPromoBannerHandler: promo = ${promo.type} isReadyToShow = $it" })
            }
        }

        // Sorts ascending by `count` and breaks ties with the state manager's priority. For
        // example, counts 2 and 0 put the count-0 promo first. Two promos with count 1 and
        // priorities 5 and 3 put priority 3 first. If no promo qualifies, the result is null.
        val nextPromo = filteredPromos
            .sortedWith(compareBy({ getOrder(it) }, { getPriority(it) }))
            .firstOrNull()

        val nextPromoType = nextPromo?.type

        // Every close path for the created banner clears the fragment's slot.
        val nextBanner = createBannerView(nextPromoType) {
            historyFragment.showPromoBanner(null)
        }

        // Passing null here clears any banner shown earlier when nothing qualifies.
        historyFragment.showPromoBanner(nextBanner)
        Logger.logMessage(LogTag.PROMO, { "CallHistoryPromoBannerHandler: next banner = $nextPromoType" })

        // The promo is marked as shown only when a new type replaces the previous one, so showing
        // the same type again does not mark it twice.
        if (nextPromoType != null && currentBanner != nextPromoType) {
            nextPromo?.markAsShown()
        }

        currentBanner = nextPromoType

        // The "shown" event fires only when a view was actually built and the fragment still has
        // an activity. `banners.indexOf` therefore always receives one of the listed types here.
        if (nextBanner != null && historyFragment.activity != null) {
            analytics.track(EventToProvider.call_history_banner_shown, mapOf<String, Any>(
                "banner_type" to getBannerTypeName(nextPromoType),
                "show_index" to banners.indexOf(nextPromoType)
            ))
        }

        promoShown = true
    }
    /**
     * Only asks the base class to schedule a pass. If that pass reaches `onPromosReady` after a
     * banner was already shown, the `promoShown` guard makes it return early.
     */
    fun refreshBanner() {
        scheduleProceed()
    }
    /**
     * Besides the analytics event, it sets a per-type preference flag that records that this
     * banner was clicked. Types outside the eight banners get the event but no flag.
     */
    private fun trackBannerClicked(type: PromotionType) {
        val bannerName = getBannerTypeName(type)
        analytics.track(EventToProvider.call_history_banner_clicked, mapOf<String, String>("banner_type" to bannerName))

        when (type) {
            PromotionType.BANNER_CALL_HISTORY_DEFAULT_DIALER -> PrefsStore.callHistoryDefaultDialerBannerClicked = true
            PromotionType.BANNER_CALL_HISTORY_TELEGRAM_SYNC -> PrefsStore.callHistoryTelegramBannerClicked = true
            PromotionType.BANNER_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS -> PrefsStore.callHistoryVoipBannerClicked = true
            PromotionType.BANNER_CALL_HISTORY_UPGRADE_PRO -> PrefsStore.callHistoryPremiumBannerClicked = true
            PromotionType.BANNER_CALL_HISTORY_REMOVE_ADS -> PrefsStore.callHistoryRemoveAdsBannerClicked = true
            PromotionType.BANNER_CALL_HISTORY_CALL_THEMES -> PrefsStore.callHistoryCallThemesBannerClicked = true
            PromotionType.BANNER_CALL_HISTORY_ENABLE_SMS_FRAUD -> PrefsStore.callHistoryEnableSmsFraudBannerClicked = true
            PromotionType.BANNER_CALL_HISTORY_FREE_GIFT -> PrefsStore.callHistoryFreeGiftBannerClicked = true

            else -> {}
        }
    }

    /**
     * Dismissals only send analytics. No preference flag is written, unlike clicks.
     */
    private fun trackBannerDismissed(type: PromotionType) {
        val bannerName = getBannerTypeName(type)
        analytics.track(EventToProvider.call_history_banner_dismissed, mapOf<String, String>("banner_type" to bannerName))
    }

    companion object {
        /**
         * The primary sort key is the promo's `count`, typed as `Comparable<*>` so that
         * `compareBy` can mix it with the priority key.
         */
        private fun getOrder(promo: PromoItem): Comparable<*> {
            return promo.count
        }

        /**
         * The secondary sort key comes from the promo's state manager.
         */
        private fun getPriority(promo: PromoItem): Comparable<*> {
            return promo.stateManager.getPriority()
        }
    }
}
