/*
 * Declares seven call blocking modes, DoNotBlock among them.
 */
package unnamed

/** Call blocking mode. */
enum class BlockMode {
    BlockManual,
    BlockHidden,
    BlockCountry,
    BlockForeignCountry,
    BlockNotInPhonebook,
    BlockByRange,
    DoNotBlock,
}
