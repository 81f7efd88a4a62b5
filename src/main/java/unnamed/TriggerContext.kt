package unnamed

/**
 * The call counts promos are triggered by, as published by [PromoTriggerObserver].
 */
data class TriggerContext(
    val totalCalls: Int,
    val identifiedCalls: Int,
    val identifiedCallsWithPhoto: Int,
    val voipIdentifiedCalls: Int,
    val voipIdentifiedCallsWithPhoto: Int,
    val identifiedSpamCalls: Int,
    val lastCallIdentified: Boolean,
    val timestamp: Long = 0L,
)

/** The trigger context under the name promo rules take it by. */
typealias PromoContext = TriggerContext
