/*
 * Defines how an incoming call is screened: one check decides whether to reject it, and screenCall
 * runs the screening, receiving the reject, not-rejected and answer steps as suspend callbacks,
 * plus optional caller info.
 */
package unnamed

interface CallScreener {
    suspend fun shouldRejectCall(phoneNumber: String?, isPrivate: Boolean): Boolean

    suspend fun screenCall(
        phoneNumber: String?,
        isPrivate: Boolean,
        reject: suspend () -> Boolean,
        ifNotRejected: suspend () -> Unit,
        answer: suspend () -> Unit,
        caller: CallerInfo?
    ): Boolean

    companion object {
        // Never rejects; screening just answers the call.
        val noOp = object : CallScreener {
            override suspend fun shouldRejectCall(phoneNumber: String?, isPrivate: Boolean): Boolean {
                return false
            }

            override suspend fun screenCall(
                phoneNumber: String?,
                isPrivate: Boolean,
                reject: suspend () -> Boolean,
                ifNotRejected: suspend () -> Unit,
                answer: suspend () -> Unit,
                caller: CallerInfo?
            ): Boolean {
                answer()
                // The no-op screener returns false once answering finishes, and never invokes
                // reject or ifNotRejected.
                return false
            }
        }
    }
}
