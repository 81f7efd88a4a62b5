/*
 * Callback reporting an active call's number and direction; noOp is a shared implementation that
 * ignores every report.
 */
package unnamed

interface ActiveCallListener {
    fun onActiveCall(phoneNumber: String, activeCallType: CallDirection)

    companion object {
        val noOp = object : ActiveCallListener {
            override fun onActiveCall(
                phoneNumber: String,
                activeCallType: CallDirection
            ) {
            }
        }
    }
}
