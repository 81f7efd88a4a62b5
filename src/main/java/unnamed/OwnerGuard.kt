package unnamed

/**
 * Rethrows this exception when it was not thrown for [owner].
 */
fun AbortFlowException.checkOwnership(owner: Any) {
    // Uses identity, not equals, so only the same owner instance suppresses the rethrow.
    if (this.owner !== owner) {
        throw this
    }
}
