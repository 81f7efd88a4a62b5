package unnamed

/**
 * The stored state of one promo, read by its frequency and acceptance rules.
 *
 * [counter] counts the showings and [timestamp] holds the last one; [lastPromoCounter] keeps the
 * trigger count seen at the last showing, and [sessionsCounter] the sessions since then, for the
 * promos that track them.
 */
class PromoState(
    val counter: Counter,
    val timestamp: TimestampHolder,
    val lastPromoCounter: Counter? = null,
    val sessionsCounter: Counter? = null,
)
