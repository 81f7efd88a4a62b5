/*
 * Describes one promotion whose readiness combines an acceptance rule with frequency checks on the
 * state held by its stateManager. isReadyToShow runs the checks in a fixed order: acceptance, show
 * limit, interval since the last showing, session count. It stops at the first check that fails
 * and logs which one blocked the promo. markAsShown logs and hands the recording to
 * stateManager.recordShown.
 */
package unnamed

import android.content.Context

sealed class PromoItem(
    val type: PromotionType,
    val frequencyRule: FrequencyRule,
    val acceptanceRule: PromoRule,
    val stateManager: PromoItem2
) {

    /**
     * Gives the frequency rule the type's name at construction, before any readiness check runs.
     */
    init {
        frequencyRule.setPromoName(type.name)
    }

    /**
     * Reads the priority from stateManager on each access; nothing is cached here.
     */
    val count: Int
        get() = stateManager.getPriority()

    /**
     * Open, so subclasses can change the conditions; a false result from any check returns at once
     * and skips the rest.
     */
    open fun isReadyToShow(promoTrigger: TriggerContext, context: Context): Boolean {
        // Reads promoState once and passes that same object to all four checks.
        val bannerState = stateManager.promoState

        if (!acceptanceRule.shouldShow(bannerState, promoTrigger, context)) {
            Logger.logMessageOptions(LogTag.PROMO, {
                "Promo $type is not ready for showing by acceptance rule"
            })
            return false
        }

        if (!frequencyRule.isWithinShowLimit(bannerState)) {
            Logger.logMessageOptions(LogTag.PROMO, {
                "Promo $type is not ready for showing by reaching showing limit"
            })
            return false
        }

        if (!frequencyRule.isIntervalPassed(bannerState)) {
            Logger.logMessageOptions(LogTag.PROMO, {
                "Promo $type is not ready for showing by passed time from previous showing"
            })
            return false
        }

        if (!frequencyRule.isSessionCountReached(bannerState)) {
            Logger.logMessageOptions(LogTag.PROMO, {
                "Promo $type is not ready for showing by session counts"
            })
            return false
        }

        Logger.logMessageOptions(LogTag.PROMO, {
            "Promo $type is ready for showing"
        })

        return true
    }

    fun markAsShown() {
        Logger.logMessageOptions(LogTag.PROMO, {
            "Promo $type set as shown"
        })
        stateManager.recordShown()
    }
}
