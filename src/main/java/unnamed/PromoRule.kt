package unnamed

import android.content.Context

/**
 * A single promo condition.
 *
 * Use [check] or [reject] so that the reason a rule returned false is logged.
 */
abstract class PromoRule {
    /**
     * Return true when the promo may be shown.
     */
    abstract fun shouldShow(
        state: PromoState,
        triggerContext: PromoContext,
        context: Context,
    ): Boolean

    /**
     * Returns true if [passed]; otherwise logs [reasonIfNot] and returns false so it can be
     * used directly as the rule's result.
     */
    fun check(passed: Boolean, reasonIfNot: String): Boolean {
        if (passed) {
            return true
        }
        // Rejection goes through reject, so every false result is logged in one place.
        return reject(reasonIfNot)
    }

    /** Logs the rejection [reason]; always returns false. */
    fun reject(reason: String): Boolean {
        // Logs the concrete subclass name so the log shows which rule rejected.
        Logger12.i(LogCategory.PROMO, { "${this::class.java.simpleName} :: rejected — $reason" })
        return false
    }
}

/** The same rule under the name promo triggers and banners take it by. */
typealias AcceptanceRule = PromoRule
