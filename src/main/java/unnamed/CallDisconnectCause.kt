package unnamed

import android.telecom.DisconnectCause

/**
 * Why a call ended, by the telecom disconnect cause code of the post-call intent. STUB_OTHER stands
 * for a missing or unknown code.
 */
enum class CallDisconnectCause(val code: Int) {
    UNKNOWN(DisconnectCause.UNKNOWN),
    ERROR(DisconnectCause.ERROR),
    LOCAL(DisconnectCause.LOCAL),
    REMOTE(DisconnectCause.REMOTE),
    CANCELED(DisconnectCause.CANCELED),
    MISSED(DisconnectCause.MISSED),
    REJECTED(DisconnectCause.REJECTED),
    BUSY(DisconnectCause.BUSY),
    RESTRICTED(DisconnectCause.RESTRICTED),
    OTHER(DisconnectCause.OTHER),
    CONNECTION_MANAGER_NOT_SUPPORTED(DisconnectCause.CONNECTION_MANAGER_NOT_SUPPORTED),
    ANSWERED_ELSEWHERE(DisconnectCause.ANSWERED_ELSEWHERE),
    CALL_PULLED(DisconnectCause.CALL_PULLED),
    STUB_OTHER(-1),
}
