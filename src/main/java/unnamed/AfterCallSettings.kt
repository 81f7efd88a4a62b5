package unnamed

/** Whether blocking is on and whether a number is blocked ([ContactBlockChecker]). */
interface AfterCallSettings {
    val isEnabled: Boolean

    suspend fun isNumberBlocked(phoneNumber: String, isIncoming: Boolean): Boolean

    suspend fun matchesRules(phoneNumber: String, isIncoming: Boolean, hasContact: Boolean, blockedByBlocker: Boolean): Boolean
}
