/*
 * Shows at most one after-call promotion dialog per batch of ready promos on behalf of a hosting
 * fragment. A lifecycle observer clears the `started` flag when the fragment pauses, and
 * `dismiss()` sets it again before calling `proceed()`. `onPromosReady` returns early unless
 * `started` is true and no dialog from this handler is in progress. Otherwise it keeps the promos
 * that report ready, takes the first in incoming order, opens the matching dialer or bottom-sheet
 * screen and marks that item shown.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class AfterCallPromoDialogHandler(val afterCallFragment: Fragment) : PromoHandler2() {

    /**
     * Each listed type has its own branch in onPromosReady; any other type reaching that `when`
     * goes to the unsupported branch.
     */
    private val promoTypes: List<PromotionType> = listOf(
        PromotionType.DIALOG_AFTER_CALL_DEFAULT_DIALER,
        PromotionType.DIALOG_AFTER_CALL_FULL_CALLER_ID_COVERAGE,
        PromotionType.DIALOG_AFTER_CALL_FULL_SPAM_PROTECTION,
        PromotionType.DIALOG_AFTER_CALL_CALL_THEMES_CUSTOMIZATION,
        PromotionType.DIALOG_AFTER_CALL_CONTACT_PHOTOS
    )

    /**
     * Set before a promo is dispatched so a later onPromosReady call returns early instead of
     * opening a second dialog; only the unsupported branch below resets it.
     */
    private var promoInProgress = false
    override val name: String = "AfterCallPromoDialogHandler"

    init {
        // Pausing the fragment clears `started`, so promos arriving while it is in the background
        // are dropped at the early return; the observer unregisters itself on destroy.
        afterCallFragment.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_PAUSE -> started = false
                    Lifecycle.Event.ON_DESTROY -> source.lifecycle.removeObserver(this)
                    else -> Unit
                }
            }
        })
    }

    override fun accepts(type: PromotionType): Boolean = promoTypes.contains(type)

    override fun onPromosReady(promos: List<PromoItem>) {

        // Log current activity readiness state
        logAfterCallPromoRelatedMessage { describeReadiness(this) }

        if (!started || promoInProgress) return

        logAfterCallPromoRelatedMessage { describeActivity(this) }

        // A detached fragment has no activity, so nothing is shown and promoInProgress stays
        // unchanged.
        afterCallFragment.activity?.let { activity ->
            val promosToShow = promos.filter {
                it.isReadyToShow(triggerContext, activity.applicationContext)
            }.map {
                it.type to it
            }

            // Log all promos that may be shown in this context
            logAfterCallPromoRelatedMessage { describePromos(promosToShow) }
            // Filtering keeps input order, so with ready promos [CONTACT_PHOTOS, DEFAULT_DIALER]
            // the contact-photos sheet is shown and the dialer promo is not shown in this call.
            val promoToShow = promosToShow.firstOrNull()
            if (promoToShow != null) {
                promoInProgress = true
                val (promoType, promoItem) = promoToShow
                when (promoType) {
                    PromotionType.DIALOG_AFTER_CALL_DEFAULT_DIALER -> {
                        logAfterCallPromoRelatedMessage { describeShowAttempt(promoType) }
                        DefaultDialerPromo.dismissAndShow(activity, openedFromAfterCall = true)
                        // Recorded only after the show call returns, so an exception thrown from
                        // it leaves the item unmarked.
                        promoItem.markAsShown()
                    }

                    PromotionType.DIALOG_AFTER_CALL_FULL_CALLER_ID_COVERAGE -> {
                        PromoBottomSheetDialog.dismissAndShow(activity, PromoScreenType.FULL_CALLER_ID_COVERAGE)
                        promoItem.markAsShown()
                    }

                    PromotionType.DIALOG_AFTER_CALL_FULL_SPAM_PROTECTION -> {
                        PromoBottomSheetDialog.dismissAndShow(activity, PromoScreenType.FULL_SPAM_PROTECTION)
                        promoItem.markAsShown()
                    }

                    PromotionType.DIALOG_AFTER_CALL_CALL_THEMES_CUSTOMIZATION -> {
                        PromoBottomSheetDialog.dismissAndShow(activity, PromoScreenType.CALL_THEMES_CUSTOMIZATION)
                        promoItem.markAsShown()
                    }

                    PromotionType.DIALOG_AFTER_CALL_CONTACT_PHOTOS -> {
                        PromoBottomSheetDialog.dismissAndShow(activity, PromoScreenType.CONTACT_PHOTOS)
                        promoItem.markAsShown()
                    }

                    else -> {
                        promoInProgress = false
                        logAfterCallPromoRelatedMessage { describeUnsupportedPromo(promoType) }
                    }
                }
            }
        }
    }

    /**
     * Sets `started` back to true before `proceed()`, so a later onPromosReady can pass the
     * readiness check that a pause had made fail.
     */
    fun dismiss() {
        started = true
        proceed()
    }
}

private fun AfterCallPromoDialogHandler.describeUnsupportedPromo(type: PromotionType) =
    "$name: Try to showing unsupported promo with type = $type"

/**
 * The message lambda goes to the logger unevaluated, and a null message is logged as an empty
 * string.
 */
private inline fun logAfterCallPromoRelatedMessage(noinline provideMessage: () -> String?) =
    Logger.logMessageOptions(
        tag = LogCategory.PROMO,
        message = { provideMessage().orEmpty() }
    )

private fun AfterCallPromoDialogHandler.describePromos(promosToShow: List<Pair<PromotionType, PromoItem?>>) =
    "$name: proceed() promosToShow = $promosToShow"

private fun AfterCallPromoDialogHandler.describeReadiness(handler: AfterCallPromoDialogHandler) =
    "${handler.name}: proceed() activityIsReadyToShow = ${handler.started}"

private fun describeShowAttempt(type: PromotionType) = "AfterCallPromoDialogHandler: try to show = " +
        "$type"

private fun AfterCallPromoDialogHandler.describeActivity(handler: AfterCallPromoDialogHandler): String {
    return "${handler.name}: proceed() activity = ${handler.afterCallFragment.activity}"
}
