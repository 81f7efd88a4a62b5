package unnamed

/** Whether the spam blocker of the notification caller ID is hidden, turned off, or working. */
interface SpamBlockerChecker {
    fun isHidden(): Boolean
    fun isSmsDisabled(): Boolean
    fun isDisabled(): Boolean
    fun isActive(): Boolean
}
