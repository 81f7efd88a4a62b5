package unnamed

import java.util.concurrent.TimeUnit

/**
 * How often a promo may be shown.
 *
 * The first showing waits [initDelayDays] (plus `daysBetween[0]`) from the start time, which is
 * [analyticsStartMillis] when given and otherwise the time the promo logic started; showing n waits
 * `daysBetween[n]` days after the previous one (the last entry repeats); at most [maxImpressions]
 * showings in all. A promo that counts its sessions waits for [minSessionCount] of them.
 */
class FrequencyRule(
    val initDelayDays: Int,
    val daysBetween: List<Int>,
    val analyticsStartMillis: (() -> Long)? = null,
    val maxImpressions: Int,
    val minSessionCount: Int = 0,
) {
    private var promoName: String = ""

    fun setPromoName(name: String) {
        promoName = name
    }

    fun isWithinShowLimit(state: PromoState): Boolean = state.counter.get() < maxImpressions

    fun isIntervalPassed(state: PromoState): Boolean {
        val now = System.currentTimeMillis()
        val shown = state.counter.get()
        val gapDays = daysBetween.getOrElse(shown) { daysBetween.lastOrNull() ?: 0 }
        val from = if (shown == 0) {
            val start = analyticsStartMillis?.invoke() ?: PrefsStore.newPromoLogicStartTimestamp
            start + TimeUnit.DAYS.toMillis(initDelayDays.toLong())
        } else {
            state.timestamp.get()
        }
        val passed = now - from >= TimeUnit.DAYS.toMillis(gapDays.toLong())
        Logger.logMessageOptions(LogTag.PROMO, {
            "FrequencyRule $promoName: shown = $shown, wait = $gapDays days from $from, passed = $passed"
        })
        return passed
    }

    fun isSessionCountReached(state: PromoState): Boolean = (state.sessionsCounter?.get() ?: 0) >= minSessionCount

    fun canShow(state: PromoState): Boolean =
        isWithinShowLimit(state) && isIntervalPassed(state) && isSessionCountReached(state)
}
