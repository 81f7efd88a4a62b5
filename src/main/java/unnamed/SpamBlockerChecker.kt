package unnamed

/**
 * Whether the caller-ID spam blocker is shown, turned off, and so active.
 */
interface SpamBlockerChecker {
    fun isHideSpamBlockerEnabled(): Boolean

    fun isDisableSpamBlockerEnabled(): Boolean

    fun isSpamBlockerDisabledByUser(): Boolean

    fun isSpamBlockerActive(): Boolean
}
