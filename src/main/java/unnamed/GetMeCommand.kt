package unnamed

/**
 * Asks for the signed-in user.
 */
object GetMeCommand : Command
