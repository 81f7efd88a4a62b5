package unnamed

/**
 * Declares no members or state, so it carries no behaviour.
 */
object Holder
