/*
 * Closes the set of these pmc subtypes to four singleton cases.
 */
package unnamed

sealed class SealedBase : pmc() {
    object First : SealedBase()
    object Second : SealedBase()
    object Third : SealedBase()
    object Fourth : SealedBase()
}
