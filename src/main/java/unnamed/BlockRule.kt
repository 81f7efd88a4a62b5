package unnamed

/**
 * One user rule of call blocking, checked against a number (or a VoIP alias) and what is known of
 * it: whether it is a saved contact and whether the blocking service flags it.
 */
interface BlockRule {
    fun matches(number: String, isInContacts: Boolean, isBlockedByService: Boolean): Boolean

    fun matchesWithoutContact(alias: String, isBlockedByService: Boolean): Boolean
}
