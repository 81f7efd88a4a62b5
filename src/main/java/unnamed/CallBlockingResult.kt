/*
 * Bundles a call-blocking decision: reason, action, block and notify flags.
 */
package unnamed

data class CallBlockingResult(
    val blockReason: BlockMode,
    val blockMethod: IncomingCallAction,
    val isBlocked: Boolean,
    val showNotification: Boolean
)
