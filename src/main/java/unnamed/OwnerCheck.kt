package unnamed

/**
 * Throws the receiver itself unless its owner is exactly [owner].
 */
fun Owned.verifyOwner(owner: Any) {
    // Compares by reference, so an equal but distinct owner still throws.
    if (this.owner !== owner) {
        throw this
    }
}
