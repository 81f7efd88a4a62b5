/*
 * Shows at most one call-history promotion dialog per calendar day on the main activity, chosen
 * from the promos this handler accepts. init stores the activity, shortcut manager and analytics
 * and registers a lifecycle observer, which sets started and calls proceed on resume and drops the
 * stored references on destroy. onPromosReady keeps the ready promos, orders them with
 * PromoPriorityComparator, takes the first and routes it to its screen: a random ready VoIP
 * notification-access promo, the default dialer promo, the shortcut dialog, Telegram sync or the
 * RateUs flow. promoShownThisSession and lastSessionDay are shared across calls and gate this to
 * once a day. Branches that show nothing clear the flag again, except when a RateUs dialog is
 * already up.
 */
package unnamed

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleEventObserver
import com.dormezo.activities.main_activity.MainActivity
import com.dormezo.activities.main_activity.shortcut.IShortcutDialogManager
import com.dormezo.utils.analytics.Analytics
import com.dormezo.utils.analytics.EventToProvider
import java.util.Calendar
import kotlin.jvm.internal.Ref

object CallHistoryPromoDialogHandler : PromoHandler2() {

private var activity: MainActivity? = null
private var shortcutDialogManager: IShortcutDialogManager? = null
private var lifecycleObserver: LifecycleEventObserver? = null
private var analytics: Analytics? = null
/**
 * True blocks onPromosReady for the rest of the day; it is set before a dialog opens and cleared
 * when the day key changes.
 */
private var promoShownThisSession: Boolean = false
/**
 * Key of the day the flag belongs to; it is null until the first check, so that first check always
 * clears the flag.
 */
private var lastSessionDay: String? = null

override val name: String
    get() = "CallHistoryPromoDialogHandler"

/**
 * accepts answers true only for these eight types; the last four also make up
 * voipNotificationPromos.
 */
private val acceptedPromos: List<PromotionType> = listOf(
PromotionType.DIALOG_CALL_HISTORY_DEFAULT_DIALER,
PromotionType.DIALOG_CALL_HISTORY_DIALER_SHORTCUT,
PromotionType.DIALOG_CALL_HISTORY_TELEGRAM_SYNC,
PromotionType.DIALOG_CALL_HISTORY_RATE_US,
PromotionType.DIALOG_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS_WHATSAPP_INCOMING,
PromotionType.DIALOG_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS_WHATSAPP_AFTER_CALL,
PromotionType.DIALOG_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS_TELEGRAM_INCOMING,
PromotionType.DIALOG_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS_TELEGRAM_AFTER_CALL
)

/**
 * When the top pick falls in this subset, onPromosReady picks at random among all ready members
 * instead of using the pick itself.
 */
private val voipNotificationPromos = listOf(
PromotionType.DIALOG_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS_WHATSAPP_INCOMING,
PromotionType.DIALOG_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS_WHATSAPP_AFTER_CALL,
PromotionType.DIALOG_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS_TELEGRAM_INCOMING,
PromotionType.DIALOG_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS_TELEGRAM_AFTER_CALL
)

override fun accepts(type: PromotionType): Boolean = acceptedPromos.contains(type)

/**
 * The collaborators are stored before the observer is added, because adding an observer to an
 * already resumed lifecycle delivers ON_RESUME at once, and that calls proceed.
 */
fun init(activity: MainActivity, shortcutDialogManager: IShortcutDialogManager, analytics: Analytics) {
        resetDailySessionIfNeeded()

        this.activity = activity
        this.shortcutDialogManager = shortcutDialogManager
        this.analytics = analytics

        registerLifecycleObserver()
        // we don't call proceed here; wait for ON_RESUME
    }

/**
 * Keeps the observer in lifecycleObserver as well; with no activity stored, nothing is registered.
 */
private fun registerLifecycleObserver() {
    val observer = CallHistoryPromoLifecycleObserver()
        lifecycleObserver = observer
        activity?.lifecycle?.addObserver(observer)
    }

    /**
     * Called on ON_DESTROY so the singleton stops holding the destroyed activity; until init runs
     * again, onPromosReady returns early because activity is null.
     */
    internal fun clearReferences() {
    shortcutDialogManager = null
    activity = null
    analytics = null
}

/**
 * Builds a key from the year and the day of year in the default time zone, so the key changes at
 * local midnight and that ends the daily session.
 */
private fun currentSessionDay(): String {
    val calendar = Calendar.getInstance()
        return "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.DAY_OF_YEAR)}"
    }

/**
 * Clears the flag only when the key differs from the stored one, so repeated calls on the same day
 * change nothing.
 */
internal fun resetDailySessionIfNeeded() {
    val currentDay = currentSessionDay()
        if (lastSessionDay != currentDay) {
    promoShownThisSession = false
            lastSessionDay = currentDay
            Logger.i(LogTag.PROMO, { "CallHistoryPromoDialogHandler: reset daily session for day=$currentDay" })
        }
    }

    /**
 * Check if any RateUs dialog (or similar) is currently showing in this activity.
 */
private fun isAnyRateDialogShowing(): Boolean {
    // With no activity there is nothing to inspect, so it reports that no dialog is showing.
    val fm = activity?.supportFragmentManager ?: return false
        val tags = listOf(
        "AreYouEnjoyingDialog",
        "WouldYouLikeToRateUsDialog",
        "HowCanWeImproveDialog"
        )
    // A DialogFragment counts only while its dialog is showing, any other fragment counts when it
    // is visible, and a tag with no fragment counts as not showing.
    return tags.any { tag ->
        val fragment = fm.findFragmentByTag(tag)
        if (fragment is DialogFragment) {
        fragment.dialog?.isShowing == true
        } else {
        fragment?.isVisible == true
        }
    }
}

/**
 * Looks the shortcut promo up in promoList rather than in the list onPromosReady got, and checks
 * readiness again; only when the promo, activity and manager all exist does it show the dialog,
 * set the day flag and mark the promo shown.
 */
private fun showShortcutPromo() {
    val promo = promoList.toList().firstOrNull { it.type == PromotionType.DIALOG_CALL_HISTORY_DIALER_SHORTCUT }
    val context = activity
    if (promo == null || context == null || !promo.isReadyToShow(triggerContext, context.applicationContext)) return
    val mainActivity = activity ?: run {
        Logger.i(LogTag.PROMO, { "CallHistoryPromoDialogHandler: activity is not AppCompatActivity" })
        return
    }
    val manager = shortcutDialogManager ?: return
    manager.showShortcutDialog(mainActivity)
    promoShownThisSession = true
    promo.markAsShown()
}

/**
 * Returns early without touching the flag when there is no activity, a promo was already shown
 * today, the activity is not started, or any DialogFragment is attached.
 */
override fun onPromosReady(promos: List<PromoItem>) {
    resetDailySessionIfNeeded()
        Logger.i(LogTag.PROMO, { "CallHistoryPromoDialogHandler: proceed() activityIsReadyToShow = ${started}" })
        val currentActivity = activity ?: return
        if (promoShownThisSession || !started) return
        // One dialog at a time: while an opening dialog shows, the promo waits for a later resume.
        if (currentActivity.supportFragmentManager.fragments.any { it is DialogFragment }) return

        // Example: ready promos with counts 3, 0 and 1 come out ordered 0, 1, 3, so the promo with
        // the lowest count is tried first.
        val promosToShow = promos
        .filter { promo ->
        promo.isReadyToShow(triggerContext, currentActivity.applicationContext)
        }
        .sortedWith(PromoPriorityComparator())
        .map { promo -> promo.type to promo }

        Logger.i(LogTag.PROMO, { "CallHistoryPromoDialogHandler: proceed() promosToShow = $promosToShow" })

        val currentPromo = Ref.ObjectRef<Pair<PromotionType, PromoItem>>().apply { element = promosToShow.firstOrNull() }
        // The shortcut promo is only offered while the saved bottom tab is Calls.
        val isCallsTabSelected = MainActivity.BottomTab.getTab(PrefsStore.bottomTabIndex) == MainActivity.BottomTab.TAB_CALLS

        // On another tab the second entry replaces a shortcut pick; with only one entry it becomes
        // null, and a null pick ends in the else branch, which shows nothing.
        if (!isCallsTabSelected && currentPromo.element?.first == PromotionType.DIALOG_CALL_HISTORY_DIALER_SHORTCUT) {
currentPromo.element = promosToShow.getOrNull(1)
        }

        // The flag and day are set before any dialog opens; the branches below that show nothing
        // clear the flag again.
        promoShownThisSession = true
        lastSessionDay = currentSessionDay()
        fun markShown(item: PromoItem?) {
            item?.markAsShown()
        }

        // The sort only decides whether this path is taken; which VoIP screen appears is chosen at
        // random from every ready VoIP promo.
        if (currentPromo.element?.first in voipNotificationPromos) {
            val chosen = promosToShow
                .filter { it.first in voipNotificationPromos }
                .filter { it.second.isReadyToShow(triggerContext, currentActivity.applicationContext) }
                .shuffled()
                .firstOrNull()

            fun markChosen() = markShown(chosen?.second)

            // Each VoIP type maps to its own PromoScreenType; a null choice falls to else and
            // clears the flag.
            when (chosen?.first) {
                PromotionType.DIALOG_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS_WHATSAPP_INCOMING -> {
                    PromoBottomSheetDialog.dismissAndShow(currentActivity, PromoScreenType.WHATSAPP_INCOMING)
                    markChosen()
                }
                PromotionType.DIALOG_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS_WHATSAPP_AFTER_CALL -> {
                    PromoBottomSheetDialog.dismissAndShow(currentActivity, PromoScreenType.WHATSAPP_AFTER_CALL)
                    markChosen()
                }
                PromotionType.DIALOG_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS_TELEGRAM_INCOMING -> {
                    PromoBottomSheetDialog.dismissAndShow(currentActivity, PromoScreenType.TELEGRAM_INCOMING)
                    markChosen()
                }
                PromotionType.DIALOG_CALL_HISTORY_VOIP_NOTIFICATION_ACCESS_TELEGRAM_AFTER_CALL -> {
                    PromoBottomSheetDialog.dismissAndShow(currentActivity, PromoScreenType.TELEGRAM_AFTER_CALL)
                    markChosen()
                }
                else -> {
                    promoShownThisSession = false
                    Logger.i(LogTag.PROMO, { "CallHistoryPromoDialogHandler: Try to showing unsupported promo with type = ${chosen?.first}" })
                }
            }
            // Returning here keeps the single-promo branches below from running as well.
            return
        }

        when (currentPromo.element?.first) {
            PromotionType.DIALOG_CALL_HISTORY_DEFAULT_DIALER -> {
                Logger.i(LogTag.PROMO, { "CallHistoryPromoDialogHandler: try to show = ${currentPromo.element?.first}" })
                DefaultDialerPromo.dismissAndShow(currentActivity)
                markShown(currentPromo.element?.second)
            }
            PromotionType.DIALOG_CALL_HISTORY_DIALER_SHORTCUT -> {
                // This checks readiness again; if that fails nothing is shown and today's flag
                // stays clear.
                promoShownThisSession = false
                showShortcutPromo()
            }
            // Telegram sync is the only branch that also tracks an analytics event.
            PromotionType.DIALOG_CALL_HISTORY_TELEGRAM_SYNC -> {
                PromoBottomSheetDialog.dismissAndShow(currentActivity, PromoScreenType.TELEGRAM_SYNC)
                markShown(currentPromo.element?.second)
                analytics?.track(EventToProvider.telegram_promo_dialog_shown)
            }
            PromotionType.DIALOG_CALL_HISTORY_RATE_US -> {
                // Check if any other RateUs dialog is already showing
                if (isAnyRateDialogShowing()) {
                    Logger.i(LogTag.PROMO, { "CallHistoryPromoDialogHandler: RateUs flow already showing, skip" })
                    // Returns with promoShownThisSession still true, so no other call-history
                    // promo appears for the rest of this day.
                    return
                }
                // Show the RateUs flow if it should be shown
                if (RateUsManager.shouldShowDialog(false)) {
                    RateUsManager.showRateDialog(currentActivity, false)
                    markShown(currentPromo.element?.second)
                } else {
                    // When RateUsManager declines, nothing is shown and the flag is cleared so
                    // that a later resume can try again.
                    promoShownThisSession = false
                }
            }
            else -> {
                promoShownThisSession = false
                Logger.i(LogTag.PROMO, { "CallHistoryPromoDialogHandler: Try to showing unsupported promo with type = ${currentPromo.element?.first}" })
            }
        }
    }
}
