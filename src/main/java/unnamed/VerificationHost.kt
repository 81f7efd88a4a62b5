package unnamed

/**
 * The screen that hosts [VerificationFragment] and moves the flow on from its outcome.
 */
interface VerificationHost {
    /** The code was accepted and the user is registered. */
    fun onVerificationSuccess()

    /** The user wants to enter another phone number. */
    fun onChangeNumber()

    /** Verification can't go on with this number (server error, no SMS or call could be sent). */
    fun onFlowFailed()

    /** The number is registered to the most accounts the server allows. */
    fun onAccountLimitReached()
}
