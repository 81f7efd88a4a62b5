/*
 * A contract for reacting to one call, given its id, number, optional person, type, timestamp and
 * optional subscription id, and reporting whether the call was handled.
 */
package unnamed

import me.sync.notifications.data.SbnPerson

interface CallHandler2 {

    suspend fun handleCall(
        callUuid: String,
        phoneNumber: String,
        sbnPerson: SbnPerson?,
        callType: CallType,
        callTimeStamp: Long,
        subscriptionId: Int?,
    ): Boolean

    companion object {
        /**
         * Default implementation that does nothing and reports every call as unhandled.
         */
        val noOp: CallHandler2 = object : CallHandler2 {
            override suspend fun handleCall(
                callUuid: String,
                phoneNumber: String,
                sbnPerson: SbnPerson?,
                callType: CallType,
                callTimeStamp: Long,
                subscriptionId: Int?,
            ): Boolean {
                return false
            }
        }
    }
}
