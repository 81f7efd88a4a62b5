/*
 * Keeps an in-memory queue of detected calls awaiting handling. A call is queued once per number
 * and direction, an incoming call with an unknown number can have its number filled in later, and
 * drainPendingCalls() hands over and empties the queue. The synchronized methods share the store's
 * monitor, and addCall() caps the queue at 50 by dropping the oldest entry.
 */
package unnamed

import com.dormezo.utils.Debug

class PendingCallStore {
    @JvmField
    val pendingCalls = mutableListOf<PendingCall>()

    @Synchronized
    fun addCallIfAbsent(phoneNumber: String, isIncoming: Boolean): Boolean {
        // Duplicates are matched on normalized number plus direction. A blank number normalizes to
        // null, so it matches any queued call of the same direction whose number is null or blank.
        val candidate = normalizeNumber(phoneNumber)
        val exists = pendingCalls.any { it.isIncoming == isIncoming && normalizeNumber(it.phoneNumber) == candidate }
        if (exists) return false

        addCall(PendingCall(phoneNumber, isIncoming))
        return true
    }

    @Synchronized
    fun addUnknownIncomingCall(): Boolean {
        if (pendingCalls.any { it.isIncoming && it.phoneNumber.isNullOrBlank() }) return false

        addCall(PendingCall(null, true))
        return true
    }

    @Synchronized
    fun hasPendingCalls(): Boolean = pendingCalls.isNotEmpty()

    fun normalizeNumber(phoneNumber: String?): String? {
        if (phoneNumber.isNullOrBlank()) return null

        val normalized = PhoneNumberNormalizer.normalizePhoneNumber(phoneNumber)
        // Falls back to the raw number when the normalizer returns null.
        return normalized ?: phoneNumber
    }

    @Synchronized
    fun drainPendingCalls(): List<PendingCall> {
        if (pendingCalls.isEmpty()) return emptyList()

        val copy = pendingCalls.toList()
        pendingCalls.clear()
        return copy
    }

    @Synchronized
    fun updateUnknownNumber(phoneNumber: String): Boolean {
        val index = pendingCalls.indexOfFirst { it.isIncoming && it.phoneNumber.isNullOrBlank() }
        if (index < 0) return false

        val updated = pendingCalls[index].copy(phoneNumber = phoneNumber)
        pendingCalls[index] = updated
        return true
    }

    fun addCall(call: PendingCall) {
        if (pendingCalls.size >= MAX_PENDING_CALLS) {
            val dropped = pendingCalls.removeAt(0)
            Debug.Log.w(
                "PendingCallsStore",
                "addPendingCall: queue overflow, dropping oldest pending call phone=${dropped.phoneNumber}, incoming=${dropped.isIncoming}, detectedAt=${dropped.detectedAt}"
            )
        }
        pendingCalls += call
    }

    companion object {
        private const val MAX_PENDING_CALLS = 50
    }
}
