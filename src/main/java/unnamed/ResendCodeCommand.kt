package unnamed

/**
 * Starts the sign-in over, so a new code is sent for the number entered next.
 */
object ResendCodeCommand : Command
