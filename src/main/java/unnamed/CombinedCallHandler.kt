package unnamed

/**
 * Combines [TypeHandler], [DialPadOptionsContract] and [ThemeAware].
 */
interface CombinedCallHandler : TypeHandler, DialPadOptionsContract, ThemeAware {
}
