package unnamed

/**
 * The log categories are the LogTag constants under the name most callers use.
 */
typealias LogCategory = LogTag
