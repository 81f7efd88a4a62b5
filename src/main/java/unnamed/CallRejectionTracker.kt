package unnamed

/**
 * Records whether the last incoming call that the user ended went idle right after the end-call
 * request, that is whether rejecting it worked.
 */
object CallRejectionTracker {
    private const val KEY_INCOMING_CALL_REJECTED = "pref_incoming_call_rejected"

    fun onRejectionResult(rejected: Boolean) {
        PrefsStore.prefs.edit().putBoolean(KEY_INCOMING_CALL_REJECTED, rejected).apply()
    }
}
